/*
 * Connects the Umeng push service to the host push SDK as a third-party channel. registerPush
 * checks the context and that the scene matches the channel id the registry assigns to this class.
 * It then configures Umeng with device ids and keys and registers with PushAgent. The register
 * callback enables push on the main process, signals app start, and hands the device token to the
 * SDK or reports errors through its monitor. unregisterPush runs the same check and setup before
 * disabling push, and the channel id is looked up once and cached in a static field shared by all
 * instances.
 */
package com.um.mini;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.push.event.EventReporter;
import com.bytedance.push.PushSdk;
import com.bytedance.push.third.PushChannelHelper;
import com.bytedance.push.third.PushChannelRegistry;
import com.bytedance.push.third.ThirdPushAdapter;
import com.ss.android.push.Triple;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.mini.UmengMessageHandler;
import com.ss.android.message.MessageAppManager;
import com.ss.android.message.util.MessageUtils2;
import com.ss.android.pushmanager.setting.PushSettings;

import java.util.HashMap;

public class UmPushAdapter implements ThirdPushAdapter {

    /**
     * -1 means the id has not been looked up yet; getUmMiniPush fills it lazily and every instance
     * shares the result.
     */
    private static int UM_MINI_PUSH = -1;

    /**
     * Holds the callback from the latest registerPush call, so a second call replaces the earlier
     * reference.
     */
    private IUmengRegisterCallback mUmengRegisterCallback = null;

    public static int getUmMiniPush() {
        if (UM_MINI_PUSH == -1) {
            // If the registry itself answers -1, nothing is cached and the lookup repeats on the
            // next call.
            UM_MINI_PUSH = ((PushChannelRegistry)PushChannelHelper.getInstance(MessageAppManager.getApp()))
                    .getChannelId(UmPushAdapter.class.getName());
        }
        return UM_MINI_PUSH;
    }

    @Override
    public boolean checkThirdPushConfig(String gsonStr, Context context) throws Exception {
        // Config validation is delegated entirely to ApplicationHolder, including any exception it
        // throws.
        return ApplicationHolder.checkConfig(gsonStr, context);
    }

    @Override
    public boolean isPushAvailable(Context context, int pushType) {
        // Reports the channel as available for every context and pushType.
        return true;
    }

    @Override
    public boolean requestNotificationPermission(int scene, EventReporter eventReporter) {
        // Returns false without showing any prompt.
        return false;
    }

    @Override
    public void trackPush(Context context, int scene, Object object) {

    }

    @Override
    public void setAlias(Context context, String alias, int scene) {

    }

    public boolean requestRemoveVoipNotification(Context context, int scene) {
        return false;
    }

    /**
     * Sets optional device ids first and only then calls UMConfigure.init, so they are in place
     * when init runs.
     */
    private void initUmeng(Context context){
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        PushSettings.getInstance().fillDeviceParams(stringStringHashMap);
        // The oaid is forwarded only when fillDeviceParams put that key into the map.
        if(stringStringHashMap.containsKey("oaid")){
            UMConfigure.setOaid(stringStringHashMap.get("oaid"));

        }
        String androidId = MessageUtils2.getAndroidId(context);
        if(!TextUtils.isEmpty(androidId)){
            UMConfigure.setAndroidId(androidId);
        }
        // The triple holds appKey, pushSecret and channel in that order, while init takes appKey,
        // channel, device type and then the secret.
        Triple<String, String, String> triple = PushSdk.getSupport().getUmengConfig();
        String appKey = triple.getLeft();
        String pushSecret = triple.getMiddle();
        String channel = triple.getRight();
        UMConfigure.setLogEnabled(PushSdk.getLogger().isDebug());
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        PushSdk.getLogger().info("UmengPush", "initUmeng is invoked.");
    }


    @Override
    public void registerPush(final Context context, final int scene) {
        PushSdk.getLogger().info("UmengPush", "register is to be invoked.");

        // Leaves early when there is no context or the scene is not this channel. For example, if
        // the registry gave this class id 10 and scene is 7, the message becomes "register channel
        // error" rather than "context is null".
        if (context == null || scene != getUmMiniPush()) {
            String err = "context is null";
            if (context != null) {
                err = "register channel error";
            }
            // only main process
            if (PushSdk.getSupport().isMainProcess(context)) {
                // Code 101 is reported only from the main process, so other processes just log.
                PushSdk.getMonitor().reportError(scene, 101,
                        "0", err);
            }
            PushSdk.getLogger().info("UmengPush", "register is return in advance for " + err);
            return;
        }
        // Configures Umeng before the agent is obtained and registered.
        initUmeng(context);
        final PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setChannelEnable(false);
        // Incoming messages are delivered through UmengMessageHandler as the intent service class.
        pushAgent.setPushIntentServiceClass( UmengMessageHandler.class);
        mUmengRegisterCallback = new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                PushSdk.getLogger().info("UmengPush", "onSuccess is to be invoked.");
                // Push is enabled only on the main process. Failures from enable, whether passed
                // to its callback or thrown, are reported with code 104, and thrown ones are
                // tagged "3".
                if (PushSdk.getSupport().isMainProcess(context)) {
                    try {
                        pushAgent.enable(new IUmengCallback() {
                                @Override
                                public void onSuccess() {
                                    PushSdk.getLogger().info("UmengPush", "enable onSuccess ");

                                }

                                @Override
                                public void onFailure(String s, String s1) {
                                    PushSdk.getLogger().info("UmengPush", "enable onFailure " + s + " " + s1);
                                    PushSdk.getMonitor().reportError(scene, 104, s, "s = " + s + " ,s1 = " + s1);
                                }
                            });

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        PushSdk.getMonitor().reportError(scene, 104,
                                "3", Log.getStackTraceString(throwable));
                    }
                } else {
                    PushSdk.getLogger().info("UmengPush", "onSuccess is invoked on non-main process.");
                }


                // This part runs in every process: it signals app start and then passes on the
                // token.
                try {
                    PushSdk.getLogger().info("UmengPush", "register onSuccess " + deviceToken);
                    pushAgent.onAppStart();

                    //回调token
                    if (!TextUtils.isEmpty(deviceToken)) {
                        // A non-empty token goes to the SDK under this adapter's cached channel
                        // id; an empty or null token is reported as code 102, on the main process
                        // only.
                        PushSdk.getSupport().onTokenReceived(context, getUmMiniPush(), deviceToken);
                    } else {
                        // only main process
                        if (PushSdk.getSupport().isMainProcess(context)) {
                            PushSdk.getMonitor().reportError(scene, 102, "0",
                                    "token is null");
                        } else {
                            PushSdk.getLogger().info("UmengPush", "onSuccess is invoked on non-main process and token is null.");
                        }
                    }
                } catch (Throwable throwable) {
                    // A throw here is reported as code 104 with tag "4" on the main process and
                    // only logged elsewhere.
                    throwable.printStackTrace();
                    // only main process
                    if (PushSdk.getSupport().isMainProcess(context)) {
                        PushSdk.getMonitor().reportError(scene, 104,
                                "4", Log.getStackTraceString(throwable));
                    } else {
                        PushSdk.getLogger().info("UmengPush", "onSuccess is invoked on non-main process and exception is " + throwable.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(String s, String s1) {
                // only main process
                if (PushSdk.getSupport().isMainProcess(context)) {
                    PushSdk.getMonitor().reportError(scene, 104,
                            s, "s = " + s + " ,s1 = " + s1);
                } else {
                    PushSdk.getLogger().info("UmengPush", "onFailure is invoked on non-main process.");
                }
                try {
                    PushSdk.getLogger().error("UmengPush", "register onFailure " + s + " " + s1);
                    String errDetail = s + " " + s1;
                    // Every process forwards the failure to the SDK. For s = "a" and s1 = "b", the
                    // detail is "a b".
                    PushSdk.getSupport().onRegisterFailed(getUmMiniPush(), s, errDetail);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    PushSdk.getLogger().error("UmengPush", "onFailure is invoked and the exception is " + throwable.getMessage());
                }
            }

        };
        // The outcome arrives only through the callback built above.
        pushAgent.register(mUmengRegisterCallback);
        PushSdk.getLogger().info("UmengPush", "register is invoked.");

    }

    @Override
    public void unregisterPush(final Context context, final int scene) {
        // Same guard as registerPush, but it returns silently with no report or log.
        if (context == null || scene != getUmMiniPush()) {
            return;
        }

        try {
            PushSdk.getLogger().info("UmengPush", "unregisterPush");
            // Configures Umeng itself, so this path does not rely on registerPush having run in
            // this process.
            initUmeng(context);
            PushAgent mPushAgent = PushAgent.getInstance(context);
            // The result of disabling is only logged, and exceptions are printed rather than
            // reported to the monitor.
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    PushSdk.getLogger().info("UmengPush", "turnOffPush onSuccess ");
                }

                @Override
                public void onFailure(String s, String s1) {
                    PushSdk.getLogger().error("UmengPush", "turnOffPush onFailure " + s + " " + s1);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}
