package com.bytedance.push;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.common.wschannel.app.c_2;
import com.bytedance.common.wschannel.event.a_2;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.push.interfaze.PushClickHandler;
import com.bytedance.push.notification.PushNotifier;
import com.bytedance.push.self.SelfPushAdapter;
import com.bytedance.push.self.impl.SelfPushManager;
import com.ss.android.message.AppProvider;
import com.ss.android.pushmanager.setting.PushSettings;

import org.json.JSONObject;

import java.util.Map;

/**
 * Of the maker's push SDK (its missing part, written here): the SDK's
 * instance (a()). a(handler) sets the app's handler of notification clicks; without one a click
 * opens the message's URL in the app. a(params, force) takes the device's ids (device_id,
 * install_id, ...) that the push channels address the device by, and once the device id is known
 * registers the channels (the self channel; Umeng's service can't be reached); c(name) reads one.
 * a(application, settings) is handed the app's server settings when they change (the SDK takes the
 * application; none of its own switches are among them); c() is told of the app's first resume,
 * when the self channel asks for the device's messages at once. a(registrar) puts the SDK's
 * receiver on the app's long connection through the app's registrar: a push message that comes
 * there shows as a notification, as one of the self channel.
 */
public final class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private volatile PushClickHandler clickHandler;

    private PushClient() {
    }

    public static PushClient a() {
        return INSTANCE;
    }

    public void a(PushClickHandler handler) {
        clickHandler = handler;
    }

    public void a(Map<String, String> params, boolean force) {
        if (params != null) {
            PushSettings.getInstance().putDeviceParams(params, force);
        }
        Application app = AppProvider.getApp();
        if (app != null && !TextUtils.isEmpty(c("device_id"))) {
            new SelfPushAdapter().registerPush(app, SelfPushAdapter.getMyselfPush());
        }
    }

    public void a(Application application, JSONObject settings) {
        if (application != null) {
            AppProvider.initApp(application);
        }
    }

    public void a(com.bytedance.push.frontier.a.b_2 registrar) {
        registrar.a(new c_2() {
            @Override
            public void onReceiveMsg(WsChannelMsg msg) {
                PushNotifier.getInstance().handleMessage(new String(msg.getPayload()), SelfPushAdapter.getMyselfPush(), null);
            }

            @Override
            public void onReceiveConnectEvent(a_2 event, JSONObject json) {
            }
        });
    }

    public void c() {
        SelfPushManager.getInstance().pullNow();
    }

    public String c(String name) {
        return PushSettings.getInstance().getDeviceParam(name);
    }

    /** The app's click handler, or null. */
    public PushClickHandler b() {
        return clickHandler;
    }
}
