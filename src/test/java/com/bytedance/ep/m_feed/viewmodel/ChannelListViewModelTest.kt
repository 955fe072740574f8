/*
 * Runs ChannelListViewModel against a local ApiServer, either with the recommend_channel table
 * filled or with the server already closed. Each test waits until getChannelList holds a value. A
 * successful load maps each row's channel_id and title onto the list in stored order. A failed
 * load still publishes a value, an empty list, which is what lets await stop early.
 */
package com.bytedance.ep.m_feed.viewmodel

import android.os.Looper
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The find-course tab's channels: loaded from the server; a failed request leaves an empty list. */
@RunWith(RobolectricTestRunner::class)
class ChannelListViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Touching the application makes sure Robolectric has created it before the server and the
        // view model are set up.
        RuntimeEnvironment.getApplication()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun loadsTheServersChannels() {
        val channels = server.store().table("recommend_channel", "channel_id")
        channels.insert(channel(3, "Languages"))
        channels.insert(channel(4, "Music"))

        val model = ChannelListViewModel()
        model.loadChannels()
        // The value stays null until the request completes, so null means the load has not
        // finished yet.
        await { model.getChannelList().value != null }

        assertEquals(listOf(3 to "Languages", 4 to "Music"), model.getChannelList().value?.map { it.channelId to it.title })
    }

    @Test
    fun aFailedRequestShowsNoChannels() {
        // With the server closed before loadChannels, the request fails.
        server.close()

        val model = ChannelListViewModel()
        model.loadChannels()
        await { model.getChannelList().value != null }

        // An empty list, not null, is expected, so observers can tell a finished failure from a
        // load still running.
        assertEquals(emptyList<Any>(), model.getChannelList().value)
    }

    private fun channel(id: Int, title: String) = JsonObject().apply {
        addProperty("channel_id", id)
        addProperty("title", title)
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
