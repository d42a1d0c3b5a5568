/*
 * Keeps share platform settings in static fields and registers the app with the WeChat SDK,
 * registering again whenever WeChat broadcasts its refresh action.
 */
package net.lannevio.copymaster.share;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareSdkConfig {
    private static String appKey = "YOUR_APP_KEY";
    public static String sinaAppKey = "";
    public static String sinaAppSecret = "";
    private static final String sinaRedirectUrl= "http://sns.whalecloud.com/sina2/callback";


    /**
     * Read when registerWeChat runs and on each refresh broadcast, so it must be set before
     * registerWeChat is called.
     */
    public static String wechatAppId = "";
    public static String qqAppId = "";
    public static String qqAppKey = "";
    public static String wechatAppSecret = "";
    /**
     * Null until registerWeChat has run; one static instance serves all code using this class.
     */
    public static IWXAPI wxApi;

    public static void  registerWeChat(Application application){
        wxApi = WXAPIFactory.createWXAPI(application, wechatAppId, true);
            // 将该app注册到微信
        wxApi.registerApp(wechatAppId);

        //收到微信刷新广播时重新注册
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(wechatAppId);
            }
        };
        // Registered on the Application, so the receiver stays registered for the app's lifetime,
        // and each call to registerWeChat adds one more receiver.
        application.registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }
}
