package com.bytedance.flutter.vessel.utils;

import android.content.Context;

import java.util.Map;

/**
 * Marks the route parameters of a page opened as an ad's landing page (an intent extra
 * "is_ads_landing_page"), so the Dart side can tell.
 */
public final class AdsLandingPagePatch {
    private AdsLandingPagePatch() {
    }

    @SuppressWarnings("unchecked")
    public static void appendAdsLandingPagePatch(Context context, String route, Object params, boolean isActivity) {
        if (!(params instanceof Map) || !(context instanceof android.app.Activity)) {
            return;
        }
        android.content.Intent intent = ((android.app.Activity) context).getIntent();
        if (intent != null && intent.getBooleanExtra("is_ads_landing_page", false)) {
            ((Map<String, Object>) params).put("is_ads_landing_page", true);
        }
    }
}
