/*
 * Playback variant of the mic manager: it attaches a player listener when the room is entered and
 * detaches it on exit, and clears mic state whenever playback starts or a seek completes. After
 * such a reset, the next link_mic update is handled from scratch instead of being skipped as a
 * repeat or merged with users from another point in the recording. Its user-change and self-on-mic
 * hooks do nothing.
 */
package com.edu.aperture

import com.edu.classroom.LinkType
import com.edu.classroom.OnMicStatusListener
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class PlaybackMicFsmManager @Inject constructor(
  fsmManager: MultiFieldSubscriber
) : AbstractMicFsmManager(fsmManager) {

  private val playbackListener = object : PlayerListenerStub() {
    override fun onPlayerStart() {
      reset()
    }

    override fun onSeekComplete(complete: Boolean, position: Long) {
      if (complete) {
        reset()
      }
    }
  }

  override fun onRoomExit(): Completable {
    playerHandler.onStop(playbackListener)
    return Completable.complete()
  }

  override fun onRoomEntered(result: RoomInfoProvider): Completable {
    playerHandler.onStart(playbackListener)
    return Completable.complete()
  }

  override fun onUsersChanged(
    curLinkType: LinkType,
    onMicUserList: List<OnMicStatusListener.UserOnMicInfo>
  ) {
  }

  override fun onSelfOnMic() {
  }
}
