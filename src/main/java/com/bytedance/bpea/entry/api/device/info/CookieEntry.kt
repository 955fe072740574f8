/*
 * Defers the three CookieManager calls used here, one to read and two to write a cookie for a URL.
 * Each is captured with its manager and arguments and performed only when invoked.
 */
package com.bytedance.bpea.entry.api.device.info

import android.webkit.CookieManager
import android.webkit.ValueCallback

class CookieEntry {

    companion object {

        /**
         * 获取Cookie
         */
        private class GetCookieUnsafe(
                private val manager: CookieManager,
                private val url: String?
        ) : () -> String? {

            /**
             * Both url and the result are nullable; whatever the manager returns for url is passed
             * through unchanged.
             */
            override fun invoke(): String? {
                return manager.getCookie(url)
            }
        }

        /**
         * 设置Cookie
         */
        private class SetCookieUnsafe(
                private val manager: CookieManager,
                private val url: String?,
                private val value: String?
        ) : () -> Unit {

            /**
             * The url and value captured at construction are passed as given, with no null check
             * of either.
             */
            override fun invoke() {
                manager.setCookie(url, value)
            }
        }

        /**
         * 设置Cookie，带回调
         */
        private class SetCookieUnsafeWithCallback(
                private val manager: CookieManager,
                private val url: String?,
                private val value: String?,
                private val callback: ValueCallback<Boolean>?
        ) : () -> Unit {

            /**
             * Same write as SetCookieUnsafe but forwards the optional ValueCallback, which may be
             * null, so the caller can learn the outcome of setCookie.
             */
            override fun invoke() {
                manager.setCookie(url, value, callback)
            }
        }
    }
}
