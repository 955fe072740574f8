/*
 * Adapter that answers the push library's e_2 callbacks from two injected sources: a map of
 * channel key and secret pairs, and a PushDepend. PushImpl.initPush sets both through the setters.
 * The map is the same object that PushImpl fills later in configPushChannel, so entries added
 * after setMessageDependMap are still seen here. The getters cope with a missing map or PushDepend
 * by returning null or an empty string, or by doing nothing.
 */
package com.evsaria.android.social.base.push_impl.core;

import android.content.Context;
import android.util.Pair;

import com.ss.android.message.c_2;
import com.ss.android.push.Triple;
import com.ss.android.pushmanager.e_2;
import com.evsaria.android.social.base.push.depend.PushDepend;

import java.util.Map;

import org.json.JSONObject;

public class MessageDepend implements e_2 {
    private PushDepend pushDepend;

    /**
     * Keys as filled by PushImpl: 6 is the Umeng app key and message secret, 1 the Mi id and key,
     * 8 the Meizu id and secret, and 10 the Oppo key and secret.
     */
    private Map<Integer, Pair<String, String>> messageDependMap;

    @Override
    public Triple<String, String, String> a() {
        if (messageDependMap == null) {
            return null;
        }
        // Looked up once when a() runs; getLeft and getMiddle dereference it, so callers should
        // read them only when entry 6 exists.
        final Pair<String, String> umengKey = messageDependMap.get(6);
        return new Triple<String, String, String>() {
            @Override
            public String getLeft() {
                return umengKey.first;
            }

            @Override
            public String getMiddle() {
                return umengKey.second;
            }

            @Override
            public String getRight() {
                // pushDepend is read at call time, so a PushDepend set after a() returned is still
                // used.
                if (pushDepend == null) {
                    return "";
                }
                return pushDepend.getChannel();
            }
        };
    }

    @Override
    public String a(Context context, String s) {
        return s;
    }

    public void setPushDepend(PushDepend pushDepend) {
        this.pushDepend = pushDepend;
    }

    public void setMessageDependMap(Map<Integer, Pair<String, String>> messageDependMap) {
        this.messageDependMap = messageDependMap;
    }

    @Override
    public Pair<String, String> b() {
        if (messageDependMap == null) {
            return null;
        }
        return messageDependMap.get(8);
    }

    @Override
    public c_2 c() {
        // Returns the shared MessageProvider singleton, whatever the map and PushDepend hold.
        return MessageProvider.getInstance();
    }

    @Override
    public Pair<String, String> d() {
        if (messageDependMap == null) {
            return null;
        }
        return messageDependMap.get(1);
    }

    @Override
    public Pair<String, String> e() {
        if (messageDependMap == null) {
            return null;
        }
        return messageDependMap.get(10);
    }

    @Override
    public void sendMonitor(Context context, String name, JSONObject joData) {
    }

    @Override
    public String getSessionKey() {
        if (pushDepend == null) {
            return null;
        }
        return pushDepend.getSessionKey();
    }

    @Override
    public void onEvent(Context context, String category, String tag, String label, long nonAggregatedNum, long aggregatedNum, JSONObject extJson) {
        if (pushDepend == null) {
            return;
        }
        pushDepend.onEvent(context, category, tag, label, nonAggregatedNum, aggregatedNum, extJson);
    }

    @Override
    public void onEventV3(String event, JSONObject params) {
        if (pushDepend == null) {
            return;
        }
        pushDepend.onEventV3(event, params);
    }

    @Override
    public void tryHookInit(Context context) {
        try {
            // Any Throwable from the lookup or from hooker.a is swallowed, so this method never
            // throws.
            com.bytedance.ies.uikit.base.b.d_2 hooker = com.bytedance.ies.uikit.base.b.d();
            if (hooker != null) {
                hooker.a(context);
            }
        } catch (Throwable r) {
            // failures are ignored
        }
    }

    @Override
    public void onClickNotPassThroughNotification(Context context, int command, String appId, int type, String content) {
        if (pushDepend == null) {
            return;
        }
        pushDepend.onClickNotPassThroughNotification(context, command, appId, type, content);
    }

}
