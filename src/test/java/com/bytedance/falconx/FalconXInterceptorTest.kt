/*
 * Checks the order in which FalconXInterceptor answers WebView requests. A configured
 * RequestInterceptor's response is returned first. Next, URLs under a cache prefix are served from
 * the offline directory. Anything else gets null, which leaves it to the network. Only the
 * interceptor's answer raises a falconx_intercept event, since a single event is recorded across
 * all four requests.
 */
package com.bytedance.falconx

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.File
import java.util.regex.Pattern

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FalconXInterceptorTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun interceptorsAnswerFirstThenThePackagesAndOtherUrlsAreLeftToTheNetwork() {
        val app: Application = RuntimeEnvironment.getApplication()
        val offline = tmp.newFolder("offline")
        // The file lies at falcon/lesson/7/page/index.html under the cache directory, while the
        // request path after the prefix is lesson/page/index.html; the assertions below require
        // the lookup to resolve one to the other.
        File(offline, "falcon/lesson/7/page/index.html").apply { parentFile!!.mkdirs(); writeText("seven") }
        val own = WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
        val events = mutableListOf<String>()
        val config = FalconXConfig.Builder(app)
            .accessKey("falcon")
            .cachePrefix(listOf(Pattern.compile("https://cdn\\.example\\.com/offline/")))
            .cacheDirs(listOf(Uri.fromFile(offline)))
            .requestInterceptors(listOf(RequestInterceptor { _, url -> if (url.endsWith("own.txt")) own else null }))
            .eventListener { event, params: JSONObject -> events.add("$event ${params.getString("url")}") }
            .build()
        val interceptor = FalconXInterceptor(config)
        val view = WebView(app)

        assertSame(own, interceptor.interceptRequest(view, "https://any.host/own.txt"))
        assertEquals(listOf("falconx_intercept https://any.host/own.txt"), events)

        // The query ?x=1 does not stop the match, and the page comes back as text/html with the
        // file's contents.
        val page = interceptor.interceptRequest(view, "https://cdn.example.com/offline/lesson/page/index.html?x=1")!!
        assertEquals("text/html", page.mimeType)
        assertEquals("seven", String(page.data.readBytes()))
        // A prefixed URL with no matching file and a URL outside every prefix both get null and
        // add no event.
        assertNull(interceptor.interceptRequest(view, "https://cdn.example.com/offline/lesson/page/missing.js"))
        assertNull(interceptor.interceptRequest(view, "https://other.example.com/lesson/page/index.html"))
        assertEquals(1, events.size)
    }
}
