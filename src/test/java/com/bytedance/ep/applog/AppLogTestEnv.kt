package com.bytedance.ep.applog

import android.app.Application
import android.content.Context
import com.bytedance.ep.i_applog.config.AppLogConfig
import com.bytedance.ep.i_applog.config.AppLogParams
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.common.applog.AppLogAccess
import epserver.ApiServer
import epserver.Store
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Starts the server replacement on this machine for a test and points the app's network setting
 * (ep.server.url) at it, as the program's start does.
 */
class LogServer : ExternalResource() {
    private lateinit var server: ApiServer

    val store: Store get() = server.store()

    override fun before() {
        AppHolder.application = RuntimeEnvironment.getApplication()
        AppHolder.applicationContext = RuntimeEnvironment.getApplication()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    override fun after() {
        stop()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
    }

    /**
     * Closes the server once the log SDK's thread has done what it was asked (a request cut off by
     * the close would keep that thread, which outlives the test, waiting for its timeout).
     */
    fun stop() {
        AppLogAccess.worker()?.let { worker ->
            val idle = CountDownLatch(1)
            worker.post { idle.countDown() }
            idle.await(10, TimeUnit.SECONDS)
        }
        server.close()
    }
}

/** The app's identity as the start hands it to the log service. */
class TestAppLogConfig(private val app: Application) : AppLogConfig {
    override fun getChannel(): String = "local_test"

    override fun getContext(): Context = app

    override fun getAppLogParams(): AppLogParams = object : AppLogParams {
        override fun getContext(): Context = app
        override fun getInternalAppName(): String = "ep"
        override fun getSsVersionName(): String = "1.0.0"
        override fun getSsVersionCode(): Int = 100
        override fun getChannel(): String = "local_test"
        override fun getUpdateVersionCode(): Int = 10000
        override fun getAppVersionCode(): Int = 100
        override fun getChannelName(): String = "local_test"
        override fun getVersionName(): String = "1.0.0"
        override fun getAppId(): Int = 1234
        override fun getDeviceCode(): String = ""
        override fun getFileProviderAuthority(): String = ""
        override fun getLastUpdateTime(): Long = 0
        override fun getDownloadDir(): String = ""
        override fun getChooserSaveDir(): String = ""
    }
}

/** Waits (at most ten seconds) until [done] holds; the log SDK works on its own thread. */
fun waitUntil(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > deadline) return false
        Thread.sleep(20)
    }
    return true
}
