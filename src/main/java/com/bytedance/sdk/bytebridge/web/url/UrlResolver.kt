package com.bytedance.sdk.bytebridge.web.url

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.base.util.ThreadUtils2
import com.bytedance.sdk.bytebridge.web.host.WebHost

object UrlResolver {

  /**
   * Prefers the WebView's url and falls back to the host's url; null if neither gives one.
   */
  fun resolveUrl(view: WebView?, host: WebHost?): String? {
    return if (ThreadUtils2.isMainThread()) {
      view?.url ?: host?.getUrl()
    } else {
      val lock = Object()
      var result: String? = null
      // The url is read on the main thread; wait at most 3 seconds for it
      ThreadUtils2.mainHandler().postAtFrontOfQueue {
        result = view?.url ?: host?.getUrl()
        synchronized(lock) {
          lock.notify()
        }
      }
      synchronized(lock) {
        lock.wait(3000)
      }
      // Still null if the main thread did not answer within the wait.
      result
    }
  }

}
