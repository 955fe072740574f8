/*
 * URL-encodes strings, and resolves the host part of a URL to an IP address string through a name
 * lookup.
 */
package belvanex.foundation.utils

import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException

object NetworkUtils2 {
    fun urlEncode(url: String): String {
        // The one-argument encode uses the platform default charset.
        return URLEncoder.encode(url) ?: ""
    }

    fun resolveHostAddress(hostUrl: String): String? {
        try {
            val address = InetAddress.getByName(URL(hostUrl).host)

            return address?.hostAddress ?: ""
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        // Null means the URL was malformed or the host unknown; both exceptions are printed, not
        // rethrown.
        return null
    }
}
