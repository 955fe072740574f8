/*
 * Runs an Alipay PayTask for the order string and returns its raw result, or an empty string when
 * the activity is null or payInfo is empty.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AliPayManager {
    public static String pay(Activity activity, String payInfo) {
        if (activity != null && !TextUtils.isEmpty(payInfo)) {
                PayTask payTask = new PayTask(activity);
                return payTask.pay(payInfo, true);
        } else {
            return "";
        }
    }
}
