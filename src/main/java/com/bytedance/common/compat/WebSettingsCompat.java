/*
 * Sets whether WebView media playback needs a user gesture, using the platform setter on SDK 17
 * and above and doing nothing below that.
 */
package com.bytedance.common.compat;

import android.os.Build;
import android.webkit.WebSettings;

public class WebSettingsCompat {

    public static void setMediaGestureRequired(WebSettings webSettings, boolean mediaGestureRequired) {
        impl.setMediaGestureRequired(webSettings, mediaGestureRequired);
    }
    private static WebSettingsBase impl = null;

    static {
        // setMediaPlaybackRequiresUserGesture was added in SDK 17, so older devices get the empty
        // base.
        if (Build.VERSION.SDK_INT >= 17) {
            impl = new WebSettingsApi17();
        } else {
            impl = new WebSettingsBase();
        }
    }
    private static class WebSettingsBase {
        public void setMediaGestureRequired(WebSettings webSettings, boolean mediaGestureRequired) {
        }
    }
    private static class WebSettingsApi17 extends WebSettingsBase {
        @Override
        public void setMediaGestureRequired(WebSettings webSettings, boolean mediaGestureRequired) {
            // Any Throwable, including the one a null webSettings causes, is printed and swallowed
            // rather than passed to the caller.
            try {
                webSettings.setMediaPlaybackRequiresUserGesture(mediaGestureRequired);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
