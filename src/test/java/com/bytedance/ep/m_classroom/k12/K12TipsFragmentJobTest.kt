package com.bytedance.ep.m_classroom.k12

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.core.ServiceProvider2
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.AuditListener
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomHintListener
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.room.FinishAndCloseRoomResponse
import io.reactivex.Completable
import io.reactivex.Single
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

    @Test
    fun theLiveCountdownRunsAgainWhenTheViewComesBack() {
        // the class began 45 minutes ago, so the tips count down from their middle at once
        val room = object : RoomService {
            override fun addRoomFlowListener(listener: RoomHintListener) {}
            override fun removeRoomFlowListener(listener: RoomHintListener) {}
            override fun addRoomLifecycleListener(listener: RoomLifecycleCallbacks) {}
            override fun addRoomStateListener(listener: AuditListener) {}
            override fun removeRoomStateListener(listener: AuditListener) {}
            override fun addEnterRoomListener(listener: RoomEventListener) {}
            override fun removeEnterRoomListener(listener: RoomEventListener) {}
            override fun onRoomStart() {}
            override fun onRoomStop() {}
            override fun enterRoom(rtcLevel: String, hasEntered: Boolean): Single<RoomInfoProvider> = Single.never()
            override fun exitRoom(): Completable = Completable.never()
            override fun finishAndCloseRoom(roomId: String): Single<FinishAndCloseRoomResponse> = Single.never()
            override val roomInfoLiveData: LiveData<RoomInfo> =
                MutableLiveData(RoomInfo.Builder().real_begin_ts(System.currentTimeMillis() / 1000 - 45 * 60).build())
            override val roomUserBaseInfoLiveData: LiveData<RoomUserBaseInfo> = MutableLiveData()
        }
        RoomComponentHolder.core = object : ServiceProvider2 {
            override fun getServices(): Map<Class<*>, Any> = mapOf(RoomService::class.java to room)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tips = K12TipsFragment.newInstance(false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tips).commitNow()

        // the view goes and comes back, as from the back stack: the new view's countdown ticks
        activity.supportFragmentManager.beginTransaction().detach(tips).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(tips).commitNow()
        val bar = tips.requireView().findViewById<ProgressBar>(R.id.tipsProgressBar)
        idleUntil { bar.progress < bar.max }
        activity.supportFragmentManager.beginTransaction().remove(tips).commitNow()
    }
}
