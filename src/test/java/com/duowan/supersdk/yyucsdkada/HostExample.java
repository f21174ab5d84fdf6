/*
 * Drives one whole session through YYUcSdkAdapterTest's helpers: login, role data, then a payment
 * of 6 awaited until UCGameSdk logs it, then logout, exit and teardown. ShadowLog.stream sends
 * every log line to standard output.
 */
package com.duowan.supersdk.yyucsdkada;

import com.duowan.supersdk.entity.SdkGameDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs each adapter call once, as the host would, printing what it sees. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        YYUcSdkAdapterTest host = new YYUcSdkAdapterTest();
        host.login();
        host.adapter.colGameData(host.activity, new SdkGameDataInfo());
        host.pay(6);
        YYUcSdkAdapterTest.await(() -> !YYUcSdkAdapterTest.log("UCGameSdk", "pay").isEmpty());
        host.adapter.logout(host.activity);
        host.adapter.exitGame(host.activity);
        // Called by hand, since @After runs only for JUnit's own test instances.
        host.tearDown();
    }
}
