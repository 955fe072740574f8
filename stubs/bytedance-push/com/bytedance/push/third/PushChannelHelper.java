package com.bytedance.push.third;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's push SDK (not served): the ids of the push channels, by the class name
 * of their adapter. Only the SDK's own channel (self push) is here; an unknown adapter is -1.
 */
public class PushChannelHelper implements PushChannelRegistry {
    public static final int SELF_PUSH = 10;
    public static final int UMENG = 12;
    private static volatile PushChannelHelper instance;
    private final Map<String, Integer> channels = new HashMap<>();

    private PushChannelHelper() {
        channels.put("com.bytedance.push.self.SelfPushAdapter", SELF_PUSH);
        channels.put("com.um.mini.UmPushAdapter", UMENG);
    }

    public static PushChannelHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PushChannelHelper.class) {
                if (instance == null) {
                    instance = new PushChannelHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public int getChannelId(String adapterClassName) {
        Integer id = channels.get(adapterClassName);
        return id == null ? -1 : id;
    }
}
