package com.um.mini;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.push.PushSdk;
import com.ss.android.push.Triple;

/**
 * Whether the Umeng channel is configured: the app names Umeng's app key and message secret (its
 * manifest meta-data).
 */
final class ApplicationHolder {
    private ApplicationHolder() {
    }

    static boolean checkConfig(String config, Context context) {
        Triple<String, String, String> umeng = PushSdk.getSupport().getUmengConfig();
        return !TextUtils.isEmpty(umeng.getLeft()) && !TextUtils.isEmpty(umeng.getMiddle());
    }
}
