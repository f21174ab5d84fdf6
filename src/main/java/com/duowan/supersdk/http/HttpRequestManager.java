/*
 * Uses one shared instance, but each submit starts a new thread, so concurrent requests run in
 * parallel with no ordering between their replies. request resolves the target URL and writes the
 * form body. It treats any non-2xx status as an IOException and reads the whole reply as UTF-8
 * text. The text then goes to the listener, or the IOException goes to the error listener, both
 * posted through the main-looper handler.
 */
package com.duowan.supersdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//后台线程发表单请求, 结果回到主线程
public class HttpRequestManager {
    public enum EMETHOD {
        POST
    }

    private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    /**
     * Bound to the main looper, so listeners run on the main thread whichever worker posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void submitStringHttpRequest(EMETHOD method, byte[] body, String url,
                                        ResponseListener<String> listener, ResponseErrorListener errorListener) {
        new Thread(() -> {
            try {
                String result = request(method, body, url);
                mainHandler.post(() -> listener.onResponse(result));
            } catch (IOException e) {
                mainHandler.post(() -> errorListener.onErrorResponse(e));
            }
        }).start();
    }

    private static String request(EMETHOD method, byte[] body, String url) throws IOException {
        //设置了 supersdk.host 时, 请求发到该主机, 路径不变
        String host = System.getProperty("supersdk.host");
        URL target = host == null ? new URL(url) : new URL(host + new URL(url).getFile());
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setRequestMethod(method.name());
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written before the status is read, because getResponseCode completes the
        // request.
        conn.getOutputStream().write(body);
        // Integer division gives the status class, e.g. 204/100 is 2 and passes, while 404/100 is
        // 4 and throws.
        if (conn.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                out.write(chunk, 0, n);
            }
        }
        // The bytes are decoded only after the whole reply is buffered, so a multibyte character
        // split across two 4096-byte chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}
