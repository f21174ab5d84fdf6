// Stand-in for YY's order and login server, on 127.0.0.1. It answers {"status":..,"data":".."}:
// login.do a uid derived from the sid, deposit.do a new order id when uid and a positive amount are given.
package yy.openpay;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class YYServer {
    private final AtomicLong orders = new AtomicLong(System.currentTimeMillis());

    /** Starts on a free port of 127.0.0.1. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new YYServer()::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[kv.length - 1], StandardCharsets.UTF_8));
        }
        String answer = null;
        if (exchange.getRequestURI().getPath().endsWith("/login.do")) {
            String sid = new Gson().fromJson(form.get("data"), JsonObject.class).get("sid").getAsString();
            answer = sid.isEmpty() ? null : "uc" + Integer.toHexString(sid.hashCode());
        } else if (!form.get("uid").equals("null") && form.get("amount").matches("0*[1-9][0-9]*")) {
            answer = "YY" + orders.incrementAndGet();
        }
        byte[] body = String.format("{\"status\":%d,\"data\":\"%s\"}", answer == null ? 400 : 200, answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
