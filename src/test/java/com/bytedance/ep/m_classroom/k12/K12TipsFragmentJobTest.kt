package com.bytedance.ep.m_classroom.k12

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.edu.classroom.core.ServiceProvider2
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The rest tips of a played-back class: they come up in the last ten minutes of every 50 minutes
 * of the video and go when the video is elsewhere or starts again.
 */
@RunWith(RobolectricTestRunner::class)
class K12TipsFragmentJobTest {
    /** The video player's side: the listeners it calls back. */
    private class Player : PlaybackCallback {
        val listeners = CopyOnWriteArrayList<PlayerListenerStub>()
        override fun onStart(playerListenerStub: PlayerListenerStub) { listeners.add(playerListenerStub) }
        override fun onStop(playerListenerStub: PlayerListenerStub) { listeners.remove(playerListenerStub) }
    }

    private val previousCore = RoomComponentHolder.core

    @After
    fun restoreCore() {
        RoomComponentHolder.core = previousCore
    }

    @Test
    fun theTipsShowInTheLastTenMinutesOfEachFiftyAndGoOtherwise() {
        val player = Player()
        RoomComponentHolder.core = object : ServiceProvider2 {
            override fun getServices(): Map<Class<*>, Any> = mapOf(PlaybackCallback::class.java to player)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tips = K12TipsFragment.newInstance(true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tips).commitNow()
        val root = tips.requireView().findViewById<View>(R.id.tipsRootView)
        assertEquals(1, player.listeners.size)
        assertEquals(View.GONE, root.visibility)

        // 41 minutes into the video: the tips come up with the playback text
        player.listeners.forEach { it.onProgress(41 * 60 * 1000) }
        assertEquals(View.VISIBLE, root.visibility)
        assertEquals(activity.getString(R.string.k12_playback_tips),
            tips.requireView().findViewById<TextView>(R.id.tipsTextView).text.toString())

        // 60 minutes in is 10 minutes into the next cycle: the tips go
        player.listeners.forEach { it.onProgress(60 * 60 * 1000) }
        assertEquals(View.GONE, root.visibility)

        // the tips are gone as well when the video starts again, and the player is let go with the screen
        player.listeners.forEach { it.onProgress(95 * 60 * 1000) }
        assertEquals(View.VISIBLE, root.visibility)
        player.listeners.forEach { it.onPlayerStart() }
        assertEquals(View.GONE, root.visibility)
        activity.supportFragmentManager.beginTransaction().remove(tips).commitNow()
        assertEquals(0, player.listeners.size)
    }
}
