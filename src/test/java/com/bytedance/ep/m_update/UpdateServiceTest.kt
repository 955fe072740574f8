/*
 * Checks the automatic update check end to end. Setup starts a local ApiServer and points the
 * network layer at it. The test fakes a connected Wi-Fi network, publishes version 1.2.0 on the
 * server and runs UpdateService.checkUpdateByAutomatic. It then advances the main looper until an
 * UpdateDialog is showing, checks the title, the message and the positive label, and taps the
 * negative button to close the dialog.
 */
package com.bytedance.ep.m_update

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import com.bytedance.ep.basebusiness.dialog.outside.DialogQueueManager
import com.bytedance.ep.m_update.dialog.UpdateDialog
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdateServiceTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aNewerVersionOnTheServerIsOfferedInTheUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        // The installed app is 1.0.0 (10000, as the manifest says), on Wi-Fi; the server publishes 1.2.0.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        // 10200 is above the installed 10000, which makes this row the newer version.
        server.store().table("app_version", "version_code").insert(JsonObject().apply {
            addProperty("version_code", 10200)
            addProperty("version_name", "1.2.0")
            addProperty("title", "Version 1.2.0")
            // The Kotlin literal holds a backslash followed by n; the dialog assertion below
            // expects a real line break in its place.
            addProperty("whats_new", "Faster lessons\\nOffline notes")
            // The download URL points at the same local server.
            addProperty("download_url", server.url() + "/apk/1.2.0.apk")
        })
        DialogQueueManager.closeDialog(null, 1) // a dialog another test left open no longer blocks the queue
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        UpdateService.checkUpdateByAutomatic(activity)

        // The check runs on a worker; its result, the hint's delays and the dialog come on the main looper.
        var dialog: UpdateDialog? = null
        // Up to 600 rounds, each advancing the main looper by one second of virtual time so
        // delayed posts run, then sleeping 100 ms of real time for the worker.
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Only a dialog that is still showing counts; shown dialogs from other tests may still
            // be recorded.
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().firstOrNull { it.isShowing }
            if (dialog != null) break
            Thread.sleep(100)
        }
        assertTrue(dialog != null)
        val shown = dialog!!
        assertEquals("Version 1.2.0", shown.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_title).text.toString())
        assertEquals("Faster lessons\nOffline notes", shown.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_message).text.toString())
        assertEquals(activity.getString(UpdateResources.StringResources.update_now),
            shown.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_positive).text.toString())

        // "Later" closes an update that is not forced.
        shown.findViewById<TextView>(UpdateResources.NotificationIds.tv_update_negative).performClick()
        // Runs the work posted by the click so the dismissal has taken effect before isShowing is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shown.isShowing)
    }
}
