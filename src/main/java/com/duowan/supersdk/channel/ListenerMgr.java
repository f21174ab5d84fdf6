/*
 * Holds up to four host callbacks, one per result kind, in public fields the host assigns
 * directly. Each callBack method forwards code and message to its listener and does nothing while
 * that listener is null.
 */
package com.duowan.supersdk.channel;

/**
 * 把渠道结果交给宿主设置的监听
 */
public class ListenerMgr {
    public interface Listener {
        void onResult(int code, String msg);
    }

    public Listener initListener, loginListener, logoutListener, payListener;

    public void callBackInitListener(int code, String msg) {
        if (initListener != null) initListener.onResult(code, msg);
    }

    public void callBackLoginListener(int code, String msg) {
        if (loginListener != null) loginListener.onResult(code, msg);
    }

    public void callBackLogoutListener(int code, String msg) {
        if (logoutListener != null) logoutListener.onResult(code, msg);
    }

    public void callBackPayListener(int code, String msg) {
        if (payListener != null) payListener.onResult(code, msg);
    }
}
