package com.bytedance.ep.rpc_idl

import android.os.Looper
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.Store
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the server replacement on this machine for a test and points the app's network setting
 * (ep.server.url) at it, as the program's start does.
 */
class LocalServer : ExternalResource() {
    private lateinit var server: ApiServer

    val url: String get() = server.url()

    val store: Store get() = server.store()

    override fun before() {
        AppHolder.application = RuntimeEnvironment.getApplication()
        AppHolder.applicationContext = RuntimeEnvironment.getApplication()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    override fun after() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }
}

/** Runs the main looper until [done] holds (callbacks arrive there), for at most a minute (a loaded machine answers slowly). */
fun awaitOnMainLooper(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
