package com.duowan.supersdk.yyucsdkada;

import com.duowan.supersdk.entity.SdkGameDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs each job of the adapter once, as its host would, printing the callbacks and the log. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        YYUcSdkAdapterTest host = new YYUcSdkAdapterTest();
        host.login();
        SdkGameDataInfo role = new SdkGameDataInfo();
        role.mLevel = "12";
        host.adapter.colGameData(host.activity, role);
        host.pay(6);
        YYUcSdkAdapterTest.await(() -> !YYUcSdkAdapterTest.log("UCGameSdk", "pay").isEmpty());
        host.adapter.logout(host.activity);
        host.adapter.exitGame(host.activity);
        host.tearDown();
    }
}
