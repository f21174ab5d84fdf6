/*
 * Connects the UC game SDK to the shared channel layer. init parses the channel extra JSON into
 * mExtraEntity, sets the game id and screen orientation, registers eventReceiver and starts the
 * SDK. The SDK then reports results back by event number, and the receiver passes them on to the
 * listener manager. Payment takes two stages: createOrder posts a form to the deposit URL, and on
 * status 200 dopay signs the parameters with the app key and opens UC pay. Login, pay and role
 * reporting read mExtraEntity and reportByServer, so init must have parsed the extra data first.
 */
package com.duowan.supersdk.yyucsdkada;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.duowan.supersdk.channel.AbsChannelSdk;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.excpreport.ExceptionReport;
import com.duowan.supersdk.http.HttpRequestManager;
import com.duowan.supersdk.http.ResponseErrorListener;
import com.duowan.supersdk.http.ResponseListener;
import com.duowan.supersdk.yyucsdkada.entity.ChannelLoginEntity;
import com.duowan.supersdk.yyucsdkada.entity.DwInitExtraEntity;
import com.duowan.supersdk.yyucsdkada.entity.NormalDepositEntity;
import com.duowan.supersdk.yyucsdkada.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class YYUcSdkAdapter extends AbsChannelSdk {
    private final static String TAG = "YYUcSdkAdapter";
    /**
     * Passed to setChannelSource in init and read back through getChannelSource when the login
     * result is bound.
     */
    private static final String CHANNEL_SOURCE   = "jiuyou" ;

    //下单URL
    private static String DEPOSIT_URL = "https://openpay.yy.com/union/jiuyou/deposit.do";
    /**
     * Set only after init parses the extra data. The login event, createbodydata and dopay read
     * the app id and app key from it, so it stays null if init returned early.
     */
    private DwInitExtraEntity mExtraEntity;



    /**
     * Becomes true when the server-report flag is "1", compared ignoring case. colGameData then
     * sends nothing from the client.
     */
    private boolean reportByServer = false;
    @Override
    public void init(Activity activity, SdkInitInfo initInfo, SdkInitResult initResult) {
        Log.e(TAG,"init");
        setChannelSource(CHANNEL_SOURCE);

        // A missing link anywhere in this chain reports init failure 103 and returns before the
        // SDK is touched. In that case no event receiver is registered.
        if (null == initResult || null == initResult.getData() || null == initResult.getData().getChannelExtra())
        {
            getListenerMgr().callBackInitListener(103, "初始化参数获取失败");
            return;
        }

        String channelExtra = initResult.getData().getChannelExtra();
        // If parsing yields null, it is reported with the same failure code, 103.
        DwInitExtraEntity extraEntity = gson.fromJson(channelExtra,DwInitExtraEntity.class);
        if(extraEntity == null){
            getListenerMgr().callBackInitListener(103, "初始化参数获取失败");
            return;
        }
        setChannelAppId(extraEntity.getAppId());
        mExtraEntity = extraEntity;
        Log.d(TAG, "init: "+extraEntity.toString());
        //标记角色数据是否由服务端上报
        String isServer = mExtraEntity.getIsServerReport();
        // Only the value "1" turns server reporting on. Any other value, null or empty, leaves the
        // field false.
        if(!TextUtils.isEmpty(isServer) && isServer.equalsIgnoreCase("1")){
            reportByServer = true;
        }
        ParamInfo gameParamInfo = new ParamInfo();
        // The app id string must parse as an int to serve as the UC game id.
        gameParamInfo.setGameId(Integer.parseInt(mExtraEntity.getAppId()));
        // Orientation 0 maps to landscape, and every other value maps to portrait.
        if (initInfo.oritentation == 0) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }

        SDKParams sdkParams = new SDKParams();


        sdkParams.put("gameParams", gameParamInfo);
        try {
            //监听
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }


    SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            /**sdk初始化成功*/
            Log.e(TAG,"onInitSucc");
            getListenerMgr().callBackInitListener(0, "success");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String arg1) {
            /**sdk初始化失败*/
            Log.e(TAG,"onInitFailed");
            getListenerMgr().callBackInitListener(103,"初始化失败：");
        }

        //登陆成功后 回调到这里
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.e(TAG,"onLoginSucc");
            // A null or empty sid is reported as login failure 101, and no binding is attempted.
            if(TextUtils.isEmpty(sid)){
                getListenerMgr().callBackLoginListener(101,"登录失败:sid为空");
                return;
            }

            //调用ada登入
            ChannelLoginEntity channelLoginEntity = new ChannelLoginEntity();
            channelLoginEntity.setSid(sid);
            channelLoginEntity.setGameId(mExtraEntity.getAppId());
            // Login is completed through bindUserInfo with JSON holding the sid and the app id as
            // gameId. This method sends no success callback of its own.
            bindUserInfo(getChannelSource(), gson.toJson(channelLoginEntity));

        }

        @Subscribe(event = 5)
        private void onLoginFailed(String arg1) {
            /**登录失败*/
            Log.e(TAG,"onLoginFailed");
            getListenerMgr().callBackLoginListener(101, "登录失败" + arg1);

        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            Log.e(TAG, "此处为订单⽣成回调，客户端⽆⽀付成功回调，订单 是否成功以服务端回调为准: callback orderInfo ="
                    + gson.toJson(orderInfo));
            // Order creation is only logged here. The pay listener is not called, so it hears only
            // the failures raised in createOrder and dopay.
            if (null != orderInfo) {
                Log.i(TAG, "下单成功: " + orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay() + "\n");
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Log.e(TAG, "关闭支付界面 callback orderInfo ="
                    + gson.toJson(orderInfo));
            // Closing the pay screen is only logged, and no pay callback follows.
            if (null != orderInfo) {
                Log.e(TAG, "onPayUserExit: 充值失败 " + orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay());
            }
        }



        @Subscribe(event = 13)
        private void onLogoutSucc() {
            /**注销成功*/
            Log.e(TAG,"onLogoutSucc");
            getListenerMgr().callBackLogoutListener(0, "success");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            /**注销失败*/
            Log.e(TAG,"onLogoutFailed");
            getListenerMgr().callBackLogoutListener(0, "success");
        }

        @Subscribe(event = 15)
        private void onExit(String str) {
            /**用户确认退出游戏，结束进程 */
            Log.e(TAG,"onExit");
            // Confirming exit ends the process at once, and no listener is notified.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String str) {
            /**用户取消退出游戏*/
            Log.e(TAG,"onExitCanceled");
        }

    };

    /**
     * 登录UC
     */
    @Override
    public void login(Activity activity) {
        Log.e(TAG,"login");
        try {
            // The login result arrives later through events 4 and 5. Only exceptions thrown during
            // this call are reported here, as failure 101.
            UCGameSdk.defaultSdk().login(activity,null );
        } catch (Exception e) {
            e.printStackTrace();
            getListenerMgr().callBackLoginListener(101, "登录失败");
        }
    }

    @Override
    public void logout(Activity activity) {
        Log.e(TAG,"logout");

        try {
            // The logout outcome comes through events 13 and 14. Exceptions here are only printed,
            // and no callback is sent.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付
     */
    @Override
    public void pay(Activity activity, SdkPayOrder payOrder) {
        // Payment first creates an order on the server. The SDK pay screen opens only after that
        // order succeeds.
        createOrder(activity,payOrder);
    }

    /**
     * 退出游戏
     */
    @Override
    public void exitGame(final Activity activity) {
        Log.e(TAG,"exitGame");
        // The exit call runs on the UI thread, and the user's choice returns as event 15 or 16.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void colGameData(Activity activity, SdkGameDataInfo gameDataInfo) {
        try {
            // No role data is submitted when the server does the reporting, or when gameDataInfo
            // is null.
            if(!reportByServer){
                if(null != gameDataInfo) {
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("roleId", gameDataInfo.mRoleId); // 角色ID
                    sdkParams.put("roleName", gameDataInfo.mRoleName); // 角色名
                    // A level accepted by SignUtils.isNumeric is sent as a long, so "35" becomes
                    // 35. Any other level is sent as -1.
                    if(SignUtils.isNumeric(gameDataInfo.mLevel)){
                        sdkParams.put("roleLevel", Long.parseLong(gameDataInfo.mLevel)); // 角色等级
                    }else {
                        sdkParams.put("roleLevel", -1L); // 角色等级
                    }
                    sdkParams.put("zoneId", gameDataInfo.mServerId); // 所处⼤区ID
                    sdkParams.put("zoneName", gameDataInfo.mServerName); // 所处⼤区名
                    // Divides the current time by 1000 to get seconds. For example, 1234567890123
                    // ms becomes 1234567890.
                    sdkParams.put("roleCTime", System.currentTimeMillis() / 1000); // ⻆⾊创建时间，10位时间戳
                    UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);

                }
            }

        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getChannelId() {
        String id = super.getChannelId();
        // Falls back to "UC_An" when the base class returns a null or empty id.
        if (TextUtils.isEmpty(id)) {
            return "UC_An";
        } else {
            return id;
        }
    }

    @Override
    public String getChannelName() {
        return "UC游戏";
    }

    @Override
    public String getSDKSource() {
        return "ali";
    }

    @Override
    public void login(Activity activity, boolean isSwitchAccount) {
        Log.e(TAG,"login  44");
        // A switch-account request clears monitor state, files an exception report and logs out.
        // It does not start a new login itself; the logout result arrives as event 13 or 14.
        if (isSwitchAccount) {
            // ada退出
            clearMonitorState();
            // 异常上报
            ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_UserOpration, getChannelName() + "渠道重复刷登录接口");
            logout(activity);
        } else {
            login(activity);
        }
    }

    @Override
    public boolean isSupportAccountSwitch(Activity activity) {
        return true;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {
        //取消sdk的事件监听
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        eventReceiver = null;
    }

    @Override
    public void changeOrientation(Activity activity, int newOrientation) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 创建订单
     *
     * @param activity 界面
     * @param payOrder 支付数据
     */
    private void createOrder(final Activity activity, final SdkPayOrder payOrder) {

        // Posts the form body. Success needs a parsable response with status 200. Its data field
        // is the server order id, which dopay sends as cpOrderId.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, createbodydata(payOrder), DEPOSIT_URL, new ResponseListener<String>() {
            @Override
            public void onResponse(String result) {
                Log.d(TAG, "onResponse: order "+result);
                NormalDepositEntity entity = null;
                try {
                    // A parse error leaves entity null, and that case is reported below as order
                    // failure 102.
                    entity = gson.fromJson(result,NormalDepositEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(entity != null && entity.getStatus() == 200){
                    dopay(activity,payOrder,entity.getData());
                }else {
                    getListenerMgr().callBackPayListener(102, "下单失败");
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                Log.e(TAG, "onErrorResponse: ");
                getListenerMgr().callBackPayListener(102, "下单失败");
            }
        });
    }


    /**
     * Builds an ampersand-joined form body. Only productName, productDesc and extData are
     * URI-encoded; the other values are appended as they are. For example, itemId 7 and itemName
     * Gem give productDesc=7_Gem.
     */
    private byte[] createbodydata(SdkPayOrder payOrder){
        StringBuffer stringBuffer = new StringBuffer() ;
        stringBuffer.append("sdkOrderId=").append(payOrder.orderId).append("&");
        stringBuffer.append("uid=").append(getChannelUid()).append("&");
        stringBuffer.append("appId=").append(mExtraEntity.getAppId()).append("&");
        stringBuffer.append("amount=").append(payOrder.amount).append("&");
        stringBuffer.append("productName=").append(Uri.encode(payOrder.itemName)).append("&");
        stringBuffer.append("productDesc=").append(Uri.encode(payOrder.itemId+"_"+payOrder.itemName)).append("&");
        stringBuffer.append("serverId=").append(payOrder.serverId).append("&");
        stringBuffer.append("roleId=").append(payOrder.roleId).append("&");
        stringBuffer.append("extData=").append(Uri.encode(payOrder.remark));

        Log.d(TAG, "createbodydata: "+stringBuffer.toString());

        byte[] body = null ; 

        try {
            // Java platforms are required to support UTF-8, so this conversion yields the encoded
            // form bytes.
            body = stringBuffer.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body ;
    }

    /**
     * Sends the server order id and the callback data to UC pay, together with an MD5 signature
     * made with the app key.
     */
    private void dopay(Activity activity,SdkPayOrder payOrder,String newOrderId){
        Map<String, String> map = new HashMap<>();
        map.put("callbackInfo",payOrder.remark);
        map.put("notifyUrl","https://openpay.yy.com/ws/union/jiuyou/callback.do");
         // The amount value is followed by ".00", so an amount of 6 is sent as "6.00".
         map.put("amount",payOrder.amount + ".00");
        map.put("cpOrderId",newOrderId);
        map.put("accountId",getChannelUid());
        map.put("signType","MD5");

        SDKParams sdkParams = new SDKParams();
        // The string map is copied into an Object-valued map for SDKParams. The original string
        // map is kept separate so it can be signed.
        Map<String,Object> map1 = new HashMap<>() ;
        map1.putAll(map);
        sdkParams.putAll(map1) ;

        // The signature covers the six entries above and is computed before "sign" itself is added
        // to the parameters.
        String sign =  SignUtils.sign(map,mExtraEntity.getAppKey());

        sdkParams.put("sign",sign);
        Log.d(TAG, "dopay: 支付参数============="+sdkParams.toString());
        try {
            // An exception thrown here is reported as pay failure 102. Otherwise the pay outcome
            // only reaches the logging handlers for events 7 and 8.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "dopay: "+e.toString() );
            getListenerMgr().callBackPayListener(102, "支付失败");
        }

    }


}
