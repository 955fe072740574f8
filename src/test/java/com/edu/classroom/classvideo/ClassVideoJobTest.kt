/*
 * Assembles the class video pipeline from its factories. An fsm pipeline over the shared
 * dispatcher decodes the "player" field, a status source built over it feeds the video player, and
 * a video helper backs that player's controller. The test dispatches two fsm messages for the same
 * video, start and then playing. It checks that the first gives the helper a video view and that
 * the second yields a single failing PlayInfo carrying the engine's no-source error.
 */
package com.edu.classroom.classvideo

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestPlayer
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.classvideo.api.ClassVideoController
import com.edu.classroom.classvideo.api.FsmStatusSource
import com.edu.classroom.classvideo.api.repo.ClassVideoRepository
import com.edu.classroom.classvideo.reporting.PlayerDataDecoder
import com.edu.classroom.classvideo.reporting.PlayerFsmFieldDecoder
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.FsmPipelineFactory
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.message.repo.MessageRepository
import com.edu.classroom.monitor.VideoMonitor
import com.edu.classroom.playback.PlayerListenerRegistry
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playback.factory.PlaybackRequestHandlerFactory
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.ss.ttvideoengine.TTVideoEngine
import edu.drariza.classvideo.MediaStatus
import edu.drariza.classvideo.MediaType
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Provider

/**
 * The class video of a played-back class, built as the playback component builds it: the room's
 * fsm turns the player on with a video, which is loaded into the class video's player; when the
 * teacher plays it, the player starts it (and, with no video cloud here, reports that it failed).
 */
@RunWith(RobolectricTestRunner::class)
class ClassVideoJobTest {
    /**
     * Decodes "fsm" and "player" messages; both the fsm pipeline and the status source are built
     * over this dispatcher.
     */
    private val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder(), "player" to PlayerDataDecoder()))

    /**
     * An fsm message for room-1 whose player field is on with video vid-1 in the given media
     * status; seq gives each message its own sequence number.
     */
    private fun playerState(seq: Long, status: MediaStatus) = ClassroomMessage().apply {
        msgType = "fsm"
        payloadBytes = Fsm.Builder().room_id("room-1").seq_id(seq).player(
            FsmField.Builder().status(FsmField.FieldStatus.PlayerOn).data(
                PlayerData.Builder().media_type(MediaType.MediaType_Video).media_status(status)
                    .identifier("vid-1").media_id("media-1").build().encodeByteString()
            ).build()
        ).build().encode()
    }

    /**
     * The factories' providers are cast to the interface types the other factories take, which are
     * unchecked casts.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun aVideoTheFsmTurnsOnIsLoadedAndPlayed() {
        ClassroomTestRoom.start("Art 3")
        val player = InteractTestPlayer()
        val decoders: Map<String, FsmFieldDecoder<*, *>> = mapOf("player" to PlayerFsmFieldDecoder())
        // The pipeline reads the player registry, the dispatcher, the field decoders, a repository
        // and the room id, each through a Provider.
        val fsm = FsmPipelineFactory.create(Provider<PlayerListenerRegistry> { player }, Provider<MessageDispatcher> { dispatcher },
            Provider { decoders }, Provider { MessageRepository() }, Provider { "room-1" })
        val source = ChatRoomFactory.create(Provider { "room-1" }, Provider<MessageDispatcher> { dispatcher },
            Provider<MultiFieldSubscriber> { fsm.get() },
            ApiClientFactory.create(Provider<ServiceCreator> { ClassroomConfig2.instance.networkService }) as Provider<ClassVideoRepository>
        ).get() as FsmStatusSource
        // Cast to its implementation so the test can read its video view and its play info
        // subject.
        val helper = MediaServiceFactory.create(ManagerFactory.getInstance() as Provider<VideoMonitor>).get() as VideoHelperImpl
        // InteractTestPlayer serves as both the player registry and the sync manager, so both
        // sides of the pipeline use the same player.
        val playback = PlaybackRequestHandlerFactory.create(Provider<SyncVideoManager> { player }).get() as PlaybackCallback
        VideoPlayerFactory.create(Provider { source }, Provider<ClassVideoController> { helper }, Provider { playback }).get()
        val results = CopyOnWriteArrayList<PlayInfo>()
        helper.playInfoSubject.subscribe { results.add(it) }

        dispatcher.dispatchMessage(playerState(1, MediaStatus.Status_Start))
        // The start status counts as handled once the helper holds a video view.
        idleUntil { helper.videoView.value != null }

        dispatcher.dispatchMessage(playerState(2, MediaStatus.Status_Playing))
        idleUntil { results.isNotEmpty() }
        // single() also requires that exactly one PlayInfo was emitted for the playing status.
        assertEquals(PlayInfo("vid-1", false, null, TTVideoEngine.ERROR_NO_SOURCE), results.single())
    }
}
