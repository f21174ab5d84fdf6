/*
 * Base class for a channel adapter. Subclasses implement the account, payment and lifecycle calls,
 * while this class holds the channel identifiers and the ListenerMgr through which results reach
 * the host. When a subclass has a channel login payload, it calls bindUserInfo. That method posts
 * the payload, with the stored app id, to the YY union login endpoint for the given source. The
 * reply comes back on the main thread through HttpRequestManager; it sets channelUid and fires the
 * login listener. setChannelAppId must run before bindUserInfo, because the form reads the field
 * at call time.
 */
package com.duowan.supersdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.http.HttpRequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public abstract class AbsChannelSdk {
    /**
     * Shared with subclasses; here it parses the login reply into a JsonObject.
     */
    protected Gson gson = new Gson();
    /**
     * One manager per adapter and final, so listeners the host assigns through getListenerMgr stay
     * in place for the adapter's whole life.
     */
    private final ListenerMgr listenerMgr = new ListenerMgr();
    private String channelSource;
    private String channelAppId;
    /**
     * Null until a bindUserInfo reply succeeds; clearMonitorState sets it back to null.
     */
    private String channelUid;
    private String channelId;

    /**
     * Every method returns void, so outcomes reach the host only through the listeners in
     * getListenerMgr.
     */
    public abstract void init(Activity activity, SdkInitInfo initInfo, SdkInitResult initResult);
    public abstract void login(Activity activity);
    public abstract void login(Activity activity, boolean isSwitchAccount);
    public abstract void logout(Activity activity);
    public abstract void pay(Activity activity, SdkPayOrder payOrder);
    public abstract void exitGame(Activity activity);
    public abstract void colGameData(Activity activity, SdkGameDataInfo gameDataInfo);
    public abstract String getChannelName();
    public abstract String getSDKSource();
    public abstract boolean isSupportAccountSwitch(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onDestroy(Activity activity);
    public abstract void changeOrientation(Activity activity, int newOrientation);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public ListenerMgr getListenerMgr() {
        return listenerMgr;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public void setChannelAppId(String channelAppId) {
        this.channelAppId = channelAppId;
    }

    public String getChannelUid() {
        return channelUid;
    }

    //渠道登录信息交给YY登录服务, 换取渠道uid
    protected void bindUserInfo(String source, String data) {
        // channelAppId goes in as stored (null gives the text null), while data is percent-encoded
        // by Uri.encode, e.g. {"sid":"s"} becomes %7B%22sid%22%3A%22s%22%7D.
        byte[] body = ("appId=" + channelAppId + "&data=" + Uri.encode(data)).getBytes(StandardCharsets.UTF_8);
        // The source picks the path segment, e.g. source uc posts to /union/uc/login.do, and the
        // supersdk.host property can redirect the host; both callbacks run on the main thread.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, body, "https://openpay.yy.com/union/" + source + "/login.do", result -> {
            JsonObject json = gson.fromJson(result, JsonObject.class);
            // Success means the reply parses to a JSON object with status 200, and its data is the
            // uid; an empty reply (Gson gives null), any other status or a transport error all
            // give code 101.
            if (json != null && json.get("status").getAsInt() == 200) {
                channelUid = json.get("data").getAsString();
                // Code 0 carries the uid itself as the message.
                listenerMgr.callBackLoginListener(0, channelUid);
            } else {
                listenerMgr.callBackLoginListener(101, "登录失败");
            }
        }, error -> listenerMgr.callBackLoginListener(101, "登录失败"));
    }

    //ada退出: 清除已绑定的用户
    protected void clearMonitorState() {
        channelUid = null;
    }
}
