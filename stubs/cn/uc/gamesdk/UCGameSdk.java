// Stand-in for the UC game SDK, with no UI: each call is logged (tag UCGameSdk) and answered
// with UC's event. Exit is taken as confirmed; pay answers unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean initialized;
    private boolean loggedIn;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        lack(activity);
        ParamInfo game = (ParamInfo) params.get("gameParams");
        initialized = game != null && game.getGameId() > 0;
        call("initSdk", initialized ? 1 : 2, "no game id");
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        loggedIn = true;
        String sid = UUID.randomUUID().toString();
        call("login sid=" + sid, 4, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        call("logout loggedIn=" + loggedIn, loggedIn ? 13 : 14, null);
        loggedIn = false;
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        call("exit", 15, "exit");
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        call("submitRoleData " + params, 0, null);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        call("pay " + params, 8, new OrderInfo((String) params.get("cpOrderId"), Float.parseFloat((String) params.get("amount"))));
    }

    private static void lack(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        lack(activity);
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    // hands the event to the @Subscribe methods of each receiver
    private void call(String log, int event, Object arg) {
        Log.i("UCGameSdk", log);
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{arg});
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
