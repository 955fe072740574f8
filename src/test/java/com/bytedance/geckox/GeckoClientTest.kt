/*
 * Runs GeckoClient against a local HttpServer started by GeckoPackageHandler over a store folder,
 * where packages sit under accessKey/channel/version, and has it unpack them into root. Recorder
 * turns each CheckUpdateListener callback into a short string and releases a latch on finish,
 * while QueuedExecutor holds check tasks until a test runs them. The tests cover a download and
 * unpack that Forest then serves, a default check skipped when every target is local, a repeated
 * check joining one in progress, no fetch for an equal version, and refusal when Gecko is disabled
 * or a key is unknown.
 */
package com.bytedance.geckox

import android.app.Application
import android.util.Pair
import com.bytedance.forest.Forest
import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.GeckoConfig
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.geckox.listener.CheckUpdateListener
import com.bytedance.geckox.model.CheckRequestBodyModel.TargetChannel
import com.bytedance.geckox.model.UpdatePackage
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import epserver.gecko.GeckoPackageHandler
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeckoClientTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val accessKey = "ak" + UUID.randomUUID().toString().take(8)
    private lateinit var server: HttpServer
    private lateinit var store: File
    private lateinit var root: File
    /**
     * The port is read from the running server, so host is valid only after setUp has started it.
     */
    private val host get() = "http://127.0.0.1:${server.address.port}"

    /** Runs the queued checks only when the test says so. */
    private class QueuedExecutor : Executor {
        /**
         * Tasks are only stored here; a test runs one by removing it and calling run, so
         * tasks.size counts the checks queued so far.
         */
        val tasks = mutableListOf<Runnable>()
        override fun execute(command: Runnable) {
            tasks.add(command)
        }
    }

    private class Recorder : CheckUpdateListener() {
        val events = mutableListOf<String>()
        /**
         * The count is 1, so await returns true once onUpdateFinish has been called.
         */
        val finished = CountDownLatch(1)

        override fun onLocalVersion(updatePackage: UpdatePackage, version: Long) {
            events.add("local ${updatePackage.channel} $version")
        }

        override fun onCheckFail(updatePackage: UpdatePackage?, throwable: Throwable) {
            events.add("check fail ${throwable.message}")
        }

        override fun onCheckServerVersionSuccess(
            localVersions: Map<String, List<Pair<String, Long>>>,
            updates: Map<String, List<UpdatePackage>>
        ) {
            events.add("checked " + updates.values.flatten().map { "${it.channel} ${it.version}" })
        }

        override fun onUpdateSuccess(channel: String, version: Long) {
            events.add("updated $channel $version")
        }

        override fun onUpdateFailed(channel: String, throwable: Throwable) {
            events.add("failed $channel $throwable")
        }

        override fun onUpdateFinish() {
            events.add("finish")
            finished.countDown()
        }
    }

    @Before
    fun setUp() {
        store = tmp.newFolder("store")
        root = tmp.newFolder("gecko")
        // Port 0 lets the system choose a free port, and the server is given store as its package
        // folder.
        server = GeckoPackageHandler.start(store, 0)
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun file(dir: File, path: String, text: String) = File(dir, path).apply {
        parentFile!!.mkdirs()
        writeText(text)
    }

    /**
     * With a null executor the builder keeps its own default; tests that pass none wait on
     * finished before they assert.
     */
    private fun client(executor: Executor? = null): GeckoClient = GeckoClient.create(
        ClientConfig.Builder(app)
            .accessKey(accessKey)
            .resRootDir(root)
            .host(host)
            .appId(1)
            .appVersion("1.0")
            .deviceId("device")
            .apply { if (executor != null) checkUpdateExecutor(executor) }
            .build()
    )

    @Test
    fun aPackageIsDownloadedAndUnpackedAndForestServesItBeforeTheNetwork() {
        file(store, "$accessKey/web/5/index.html", "<html>five</html>")
        file(store, "$accessKey/web/5/js/app.js", "app")
        val recorder = Recorder()

        client().checkUpdate("default", recorder)

        assertTrue(recorder.finished.await(30, TimeUnit.SECONDS))
        assertEquals(listOf("checked [web 5]", "updated web 5", "finish"), recorder.events)
        assertEquals("app", File(root, "$accessKey/web/5/js/app.js").readText())

        // Version 6 enters the store only after 5 is unpacked, and no new check runs, so Forest
        // still serves 5 from root; new.css exists only in the store, so it comes through the
        // server.
        file(store, "$accessKey/web/6/index.html", "<html>six</html>")
        file(store, "$accessKey/web/6/new.css", "css")
        val forest = Forest(app, ForestConfig(GeckoConfig(accessKey, root.path, listOf("/gecko-cdn/$accessKey/"))))
        val page = forest.createSyncRequest("$host/gecko-cdn/$accessKey/web/index.html", RequestParams())!!.execute()!!
        assertEquals(ResourceFrom.GECKO, page.from)
        assertEquals("<html>five</html>", String(page.toWebResourceResponse()!!.data.readBytes()))

        val notInPackage = forest.createSyncRequest("$host/gecko-cdn/$accessKey/web/new.css", RequestParams())!!.execute()!!
        assertEquals(ResourceFrom.CDN, notInPackage.from)
        assertEquals("css", String(notInPackage.provideBytes()!!))
    }

    @Test
    fun theDefaultGroupAsksNothingWhenEveryTargetIsLocal() {
        file(root, "$accessKey/web/3/index.html", "three")
        file(store, "$accessKey/web/5/index.html", "five")
        val executor = QueuedExecutor()
        val client = client(executor)
        val targets = mapOf(accessKey to listOf(TargetChannel("web")))
        val recorder = Recorder()

        // Root already holds web 3, so the default group reports the local version and queues
        // nothing even though the store has 5; the group other queues a task for the same targets.
        client.checkUpdate("default", null, targets, recorder)
        assertEquals(listOf("local web 3"), recorder.events)
        assertTrue(executor.tasks.isEmpty())

        client.checkUpdate("other", null, targets, Recorder())
        assertEquals(1, executor.tasks.size)
    }

    @Test
    fun aCheckOfAGroupBeingCheckedJoinsIt() {
        file(store, "$accessKey/web/2/index.html", "two")
        val executor = QueuedExecutor()
        val client = client(executor)
        val first = Recorder()
        val second = Recorder()

        client.checkUpdate("default", first)
        // The second default check, made while the first is still queued, adds no task; the single
        // task reports the same events to both recorders, and afterwards a new default check
        // queues again.
        client.checkUpdate("default", second)
        assertEquals(1, executor.tasks.size)
        executor.tasks.removeAt(0).run()

        assertEquals(listOf("checked [web 2]", "updated web 2", "finish"), first.events)
        assertEquals(first.events, second.events)
        client.checkUpdate("default", Recorder())
        assertEquals(1, executor.tasks.size)
    }

    @Test
    fun aPackageAsNewAsTheLocalOneIsNotFetchedAgain() {
        file(store, "$accessKey/web/4/index.html", "four")
        // Store and root both hold version 4, so the check lists no update and no download
        // follows.
        file(root, "$accessKey/web/4/index.html", "four")
        val recorder = Recorder()

        client().checkUpdate("default", recorder)

        assertTrue(recorder.finished.await(30, TimeUnit.SECONDS))
        assertEquals(listOf("checked []", "finish"), recorder.events)
    }

    @Test
    fun aDisabledGeckoAndUnknownTargetKeysAreRefused() {
        val client = client(QueuedExecutor())
        val recorder = Recorder()
        GeckoManager.getInstance().setEnable(false)
        // setEnable changes shared state, so finally restores it even if the check throws.
        try {
            client.checkUpdate("default", recorder)
        } finally {
            GeckoManager.getInstance().setEnable(true)
        }
        assertEquals(listOf("check fail gecko is disabled"), recorder.events)

        // A targets map keyed by an unknown access key is rejected at call time with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            client.checkUpdate("default", null, mapOf("unknown" to listOf(TargetChannel("web"))), recorder)
        }
    }
}
