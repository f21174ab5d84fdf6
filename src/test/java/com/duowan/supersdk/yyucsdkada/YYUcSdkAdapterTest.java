/*
 * Tests YYUcSdkAdapter from the host side. Each instance starts its own YYServer on a free port,
 * points HttpRequestManager at it through the supersdk.host property, and records each listener
 * callback in results as short strings such as "pay 102". await covers the asynchronous steps by
 * pumping the Robolectric main looper, so posted HTTP replies get delivered. UCGameSdk calls and
 * adapter steps are checked through ShadowLog lines. login is the usual prelude: init with appId
 * 1234 and appKey key, then a non-switch login, which leaves two results.
 */
package com.duowan.supersdk.yyucsdkada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.duowan.supersdk.channel.ListenerMgr;
import com.duowan.supersdk.entity.*;
import com.duowan.supersdk.yyucsdkada.utils.SignUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import yy.openpay.YYServer;

/** Plays the host, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class YYUcSdkAdapterTest {
    /**
     * Filled on the main thread by the listeners, in callback order, which the tests compare
     * directly.
     */
    final List<String> results = new ArrayList<>();
    final YYUcSdkAdapter adapter = new YYUcSdkAdapter();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server, adapter and
     * activity.
     */
    final HttpServer server = YYServer.start();

    public YYUcSdkAdapterTest() throws Exception {
        // A system-wide property read on every request, so the most recently built instance's port
        // applies.
        System.setProperty("supersdk.host", "http://127.0.0.1:" + server.getAddress().getPort());
        ListenerMgr mgr = adapter.getListenerMgr();
        mgr.initListener = record("init");
        mgr.loginListener = record("login");
        mgr.logoutListener = record("logout");
        mgr.payListener = record("pay");
    }

    // a success keeps its message (the uid)
    private ListenerMgr.Listener record(String name) {
        // Example: (0, "uc1f") records "login 0 uc1f", while (101, "x") records just "login 101".
        return (code, msg) -> {
            System.out.println(">>> " + name + " callback: " + code + " " + msg);
            results.add(name + " " + code + (code == 0 ? " " + msg : ""));
        };
    }

    @After
    public void tearDown() {
        adapter.onDestroy(activity);
        server.stop(0);
    }

    void init(String config) {
        // SdkInitInfo is left at defaults, so oritentation is 0.
        adapter.init(activity, new SdkInitInfo(), new SdkInitResult(new SdkInitResult.Data(config)));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 rounds of 10 ms, about ten seconds, idling the main looper each round
        // so posted replies run; the final assert fails the test on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void login() throws InterruptedException {
        init("{\"appId\":\"1234\",\"appKey\":\"key\"}");
        adapter.login(activity, false);
        // Two results are expected: init success, then the login reply.
        await(() -> results.size() == 2);
    }

    void pay(int amount) {
        SdkPayOrder order = new SdkPayOrder();
        order.amount = amount;
        // The & makes it possible to check form encoding: the createbodydata log must end with
        // a%26b.
        order.remark = "a&b";
        adapter.pay(activity, order);
    }

    static List<String> log(String tag, String start) {
        // Messages under the tag that start with the prefix, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.startsWith(start)).collect(Collectors.toList());
    }

    @Test
    public void initSucceedsOnlyWithGoodConfig() {
        // Expected: missing Data, an empty config and appId 0 are each refused with code 103,
        // while a positive appId without appKey succeeds.
        adapter.init(activity, new SdkInitInfo(), new SdkInitResult(null));
        init("");
        init("{\"appId\":\"0\"}");
        init("{\"appId\":\"1234\"}");
        assertEquals(List.of("init 103", "init 103", "init 103", "init 0 success"), results);
    }

    @Test
    public void loginGivesTheUidThatYYAnswered() throws Exception {
        login();
        // YYServer's login.do answers uc followed by a hex hash of the sid.
        assertTrue(adapter.getChannelUid().startsWith("uc"));
        assertEquals("login 0 " + adapter.getChannelUid(), results.get(1));
        // With the server stopped the connection fails, so the error-listener path must report
        // 101.
        server.stop(0);
        adapter.login(activity);
        await(() -> results.size() == 3);
        assertEquals("login 101", results.get(2));
    }

    @Test
    public void switchAccountClearsUserAndLogsOut() throws Exception {
        login();
        // A switch login must act at once, with no await: uid cleared, logout reported, UCGameSdk
        // logging logout while still logged in, and one Excep_UserOpration report.
        adapter.login(activity, true);
        assertNull(adapter.getChannelUid());
        assertEquals("logout 0 success", results.get(2));
        assertEquals(List.of("logout loggedIn=true"), log("UCGameSdk", "logout"));
        assertEquals(1, log("ExceptionReport", "Excep_UserOpration").size());
    }

    @Test
    public void payGivesUcTheSignedDepositOrder() throws Exception {
        login();
        pay(6);
        await(() -> !log("UCGameSdk", "pay").isEmpty());
        Map<String, String> params = new HashMap<>();
        // Rebuilds the params from the logged SDKParams text, a HashMap printed as {k=v, k=v};
        // this split assumes no value holds ", " or "=".
        for (String pair : log("UCGameSdk", "pay").get(0).replaceAll("^pay \\{|}$", "").split(", ")) {
            params.put(pair.split("=")[0], pair.split("=")[1]);
        }
        // The order id UC receives must equal the data field of the deposit reply the adapter
        // logged.
        assertTrue(log("YYUcSdkAdapter", "onResponse: order").get(0).endsWith("\"" + params.get("cpOrderId") + "\"}"));
        // The int 6 must reach UC as the two-decimal string 6.00.
        assertEquals("6.00", params.get("amount"));
        assertTrue(log("YYUcSdkAdapter", "createbodydata").get(0).endsWith("a%26b"));
        assertEquals(adapter.getChannelUid(), params.get("accountId"));
        // sign skips the sign field, so recomputing over the received params with appKey key must
        // reproduce it.
        assertEquals(SignUtils.sign(params, "key"), params.get("sign"));
    }

    @Test
    public void payGives102WhenDepositIsRefusedOrServerIsDown() throws Exception {
        login();
        // YYServer refuses amount 0 because it needs a positive amount, and the later request
        // fails once the server is stopped; both must give pay 102 and never reach UCGameSdk.pay.
        pay(0);
        await(() -> results.size() == 3);
        server.stop(0);
        pay(6);
        await(() -> results.size() == 4);
        assertEquals(List.of("pay 102", "pay 102"), results.subList(2, 4));
        assertTrue(log("UCGameSdk", "pay").isEmpty());
    }

    @Test
    public void roleDataReachesUcUnlessServerReports() {
        init("{\"appId\":\"1234\"}");
        SdkGameDataInfo data = new SdkGameDataInfo();
        // A non-numeric level such as Lv.3 is expected to reach UC as roleLevel=-1.
        data.mLevel = "Lv.3";
        adapter.colGameData(activity, data);
        assertTrue(log("UCGameSdk", "submitRoleData").get(0).contains("roleLevel=-1"));
        // With isServerReport 1, the adapter must not call submitRoleData again, so the count
        // stays at 1.
        init("{\"appId\":\"1234\",\"isServerReport\":\"1\"}");
        adapter.colGameData(activity, data);
        assertEquals(1, log("UCGameSdk", "submitRoleData").size());
    }

    @Test
    public void exitEndsTheProcess() {
        init("{\"appId\":\"1234\"}");
        // UCGameSdk answers exit with event 15; the adapter is expected to kill its own process.
        adapter.exitGame(activity);
        assertEquals(List.of("exit"), log("UCGameSdk", "exit"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void channelIdIsUcUnlessHostSetsOne() {
        // Expected default before the host sets any id.
        assertEquals("UC_An", adapter.getChannelId());
        adapter.setChannelId("UC_X");
        assertEquals("UC_X", adapter.getChannelId());
    }

    @Test
    public void logoutGivesCallbackUntilDestroy() {
        init("{\"appId\":\"1234\"}");
        // Only this first logout may call back; after onDestroy the second logout must stay
        // silent.
        adapter.logout(activity);
        adapter.onDestroy(activity);
        adapter.logout(activity);
        assertEquals(List.of("init 0 success", "logout 0 success"), results);
    }

    @Test
    public void signSkipsSignFieldsAndSortsKeys() {
        Map<String, String> params = Map.of("b", "2", "signType", "MD5", "a", "1", "sign", "x");
        // After filtering and sorting, the signed text is a=1b=2 followed by key k, so this is the
        // MD5 of a=1b=2k.
        assertEquals("9f4d7d26a8c4a771dee7990dbd5fd7e0", SignUtils.sign(params, "k"));
    }
}
