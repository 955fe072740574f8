/*
 * Authorizes URLs for the JS bridge by passing each one to WebAuthChecker.
 */
package unnamed

import com.bytedance.ep.m_web.auth.WebAuthChecker
import com.bytedance.sdk.bridge.js.auth.AuthState

class JsUrlAuthChecker : AuthState() {

    override fun isUrlAuthorized(url: String): Boolean {
        return WebAuthChecker.isUrlAuthorized(url)
    }
}
