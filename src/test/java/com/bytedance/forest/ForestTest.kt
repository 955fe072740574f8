/*
 * Tests Forest loading from an unpacked offline package, from memory and from a CDN address on a
 * closed port. Each test writes files under offlineDir/accessKey/channel/version/path and builds a
 * Forest whose GeckoConfig maps URLs under /gecko-cdn/accessKey/ onto that folder. It then
 * requests resources synchronously or asynchronously. The tests cover which version is picked, the
 * refusal of bad input, memory before package, memory settings per scene, one-time reuse of a
 * preload and delivery of async answers on the main thread.
 */
package com.bytedance.forest

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.GeckoConfig
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Response
import com.bytedance.forest.model.Scene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForestTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Each test instance gets its own key, so its URLs and package paths differ from those of
     * every other test.
     */
    private val accessKey = "ak" + UUID.randomUUID().toString().take(8)
    private lateinit var offlineDir: File

    /** A closed port: only the package or memory can answer. */
    private val cdn get() = "http://127.0.0.1:9/gecko-cdn/$accessKey"

    @Before
    fun setUp() {
        offlineDir = tmp.newFolder("offline")
    }

    /**
     * memoryCacheSettings is empty by default; mapping a scene to false is the switch the scene
     * test turns off.
     */
    private fun forest(settings: Map<Scene, Boolean> = emptyMap()) = Forest(
        app,
        ForestConfig(GeckoConfig(accessKey, offlineDir.path, listOf("/gecko-cdn/$accessKey/")), memoryCacheSettings = settings)
    )

    /**
     * Builds offlineDir/accessKey/channel/version/path, creates missing parent folders and
     * overwrites the file with text.
     */
    private fun unpacked(channel: String, version: Long, path: String, text: String): File =
        File(offlineDir, "$accessKey/$channel/$version/$path").apply {
            parentFile!!.mkdirs()
            writeText(text)
        }

    private fun Response.text() = String(provideBytes()!!)

    @Test
    fun aGeckoUrlIsServedFromTheLatestUnpackedVersion() {
        // Version 3's folder and file are dated a minute back, and version 4 is written now, so
        // both the higher number and the newer time point to 4.
        val old = System.currentTimeMillis() - 60_000
        unpacked("web", 3, "index.html", "three").parentFile!!.setLastModified(old)
        unpacked("web", 4, "index.html", "<html>four</html>")
        File(offlineDir, "$accessKey/web/3/index.html").setLastModified(old)
        val forest = forest()

        val response = forest.createSyncRequest("$cdn/web/index.html", RequestParams())!!.execute()!!

        assertTrue(response.isSucceed)
        assertEquals(ResourceFrom.GECKO, response.from)
        assertEquals(4L, response.version)
        val web = response.toWebResourceResponse()!!
        assertEquals("text/html", web.mimeType)
        assertEquals("<html>four</html>", web.data.readBytes().let { String(it) })
    }

    @Test
    fun badParamsAreRefusedAndChannelAndBundleNeedNoUrl() {
        unpacked("web", 1, "a/b.js", "js")
        val forest = forest()

        // An empty url and an ftp url with no channel or bundle give no request; the async form
        // also returns null but still hands the callback a failed response.
        assertNull(forest.createSyncRequest("", RequestParams()))
        assertNull(forest.createSyncRequest("ftp://host/x", RequestParams()))
        var refused: Response? = null
        assertNull(forest.fetchResourceAsync("  ", RequestParams()) { refused = it })
        assertFalse(refused!!.isSucceed)
        assertEquals("url invalid and channel/bundle not provided", refused!!.errorInfo.message)

        val byChannel = RequestParams().apply { channel = "web"; bundle = "a/b.js" }
        assertEquals("js", forest.createSyncRequest("", byChannel)!!.execute()!!.text())
    }

    @Test
    fun memoryIsAskedFirstThenThePackageAndOnlyLocalKeepsTheNetworkOut() {
        val file = unpacked("web", 1, "app.js", "first")
        val forest = forest()
        val url = "$cdn/web/app.js"

        // The first read comes from the package and fills memory; after the rewrite, the second
        // read must come from memory with the old text.
        assertEquals(ResourceFrom.GECKO, forest.createSyncRequest(url, RequestParams())!!.execute()!!.from)
        file.writeText("second")
        val again = forest.createSyncRequest(url, RequestParams())!!.execute()!!
        assertEquals(ResourceFrom.MEMORY, again.from)
        assertEquals("first", again.text())

        // With onlyLocal, the failed fetchers are expected to be memory then gecko, with no
        // network entry.
        val missing = forest.createSyncRequest("$cdn/web/none.js", RequestParams().apply { onlyLocal = true })!!.execute()!!
        assertFalse(missing.isSucceed)
        assertEquals(listOf("memory", "gecko"), missing.fetcherErrors.keys.toList())
    }

    @Test
    fun aSceneTurnedOffInTheSettingsIsNotKeptInMemory() {
        val file = unpacked("lynx", 1, "template.js", "first")
        val forest = forest(mapOf(Scene.LYNX_TEMPLATE to false))
        val params = { RequestParams(Scene.LYNX_TEMPLATE) }

        forest.createSyncRequest("$cdn/lynx/template.js", params())!!.execute()
        file.writeText("second")
        val again = forest.createSyncRequest("$cdn/lynx/template.js", params())!!.execute()!!

        // With the scene off, the second read goes back to the package and sees the rewritten
        // text.
        assertEquals(ResourceFrom.GECKO, again.from)
        assertEquals("second", again.text())
    }

    @Test
    fun aPreloadedResultIsTakenOnceUnlessTheCallerOptsOut() {
        unpacked("web", 2, "page.html", "preloaded")
        val forest = forest()
        val url = "$cdn/web/page.html"

        // The disableReuse request ignores the preload; the next plain request takes it with
        // loadOnly set, and a third finds it already used.
        forest.preload(url, RequestParams().apply { loadToMemory = true })
        val own = forest.createSyncRequest(url, RequestParams().apply { disableReuse = true })!!.execute()!!
        assertFalse(own.isPreloaded)

        val reused = forest.createSyncRequest(url, RequestParams())!!.execute()!!
        assertTrue(reused.isPreloaded)
        assertTrue(reused.request.loadOnly)
        assertEquals("preloaded", reused.text())
        assertFalse(forest.createSyncRequest(url, RequestParams())!!.execute()!!.isPreloaded)
    }

    @Test
    fun anAsyncRequestFromTheMainThreadIsAnsweredOnTheMainThread() {
        unpacked("web", 1, "main.css", "css")
        val forest = forest()
        var answer: Response? = null
        var onMain = false

        val operation = forest.fetchResourceAsync("$cdn/web/main.css", RequestParams()) {
            answer = it
            onMain = Looper.myLooper() == Looper.getMainLooper()
        }
        assertNotNull(operation)
        // Idling the main looper in the loop runs whatever has been posted there; the loop waits
        // up to 10 seconds, in 10 ms steps, for the answer.
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("css", answer!!.text())
        assertTrue(onMain)
    }
}
