/*
 * Wraps two security-related WebView settings, mixed-content mode and third-party cookies, behind
 * static calls that forward to an implementation chosen once by SDK level. On SDK 21 and above the
 * calls reach WebSettings and CookieManager, and below that both are no-ops. Null arguments and
 * exceptions are absorbed, so callers get no signal of failure.
 */
package com.bytedance.common.compat;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 
 * 安全相关WebView Compat
 *
 */

public class WebSecurityCompat {

    /**
     * 设置 混合模式
     * 0: 允许Https加载Http内容, 1: 不允许Https加载Http的内容, 2: 兼容模式
     */
    public static void setMixedContentMode(WebSettings webSettings, int mode) {
        impl.setMixedContentMode(webSettings, mode);
    }

    public static void setAcceptThirdPartyCookies2(WebView webView, boolean accept) {
        impl.setAcceptThirdPartyCookies3(webView, accept);
    }

    private static WebSecurityBase impl = null;
    static {
        // WebSettings.setMixedContentMode and CookieManager.setAcceptThirdPartyCookies were added
        // in SDK 21, so older devices get the empty base.
        if (Build.VERSION.SDK_INT >= 21) {
            impl = new WebSecurityApi21();
        } else {
            impl = new WebSecurityBase();
        }
    }


    private static class WebSecurityBase {

        public void setMixedContentMode(WebSettings webSettings, int mode) {

        }

        public void setAcceptThirdPartyCookies3(WebView webView, boolean accept) {

        }
    }

    private static class WebSecurityApi21 extends WebSecurityBase {

        @Override
        public void setMixedContentMode(WebSettings webSettings, int mode) {
            try {
                if (webSettings != null) {
                    webSettings.setMixedContentMode(mode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void setAcceptThirdPartyCookies3(WebView webView, boolean accept) {
            try {
                if (webView != null) {
                    // Third-party cookie acceptance is set per WebView through the process-wide
                    // CookieManager, so a null view skips the call.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

}
