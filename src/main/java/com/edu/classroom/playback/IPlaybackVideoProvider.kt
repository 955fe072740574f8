package com.edu.classroom.playback

import android.view.TextureView
import androidx.lifecycle.LiveData

interface IPlaybackVideoProvider {

   /**
    * A null tag matches any of the user's videos.
    */
   fun getPlayerView(uid: String, useTextureView: Boolean, tag: VideoTag?): LiveData<TextureView>

   /**
    * Whether the user's played-back video is heard (its sound not muted).
    */
   fun getSpeakingState(uid: String): LiveData<Boolean>

   /**
    * Starts showing the user's video: binds a player to it.
    */
   fun startRender(uid: String)

   /**
    * A null tag leaves the player choice to the implementation.
    */
   fun releaseThePlayer(uid: String, tag: VideoTag? = null)

   fun getPlayerViewErrorStatus(uid: String, tag: VideoTag? = null): LiveData<Boolean>?

   /**
    * Mirrors the protobuf VidSourceTag one to one; PlaybackController.toVideoTag must change with
    * it.
    */
   enum class VideoTag {
      VidSourceTagUnknown,
      VidSourceTagTeacher,
      VidSourceTagStudent,
      VidSourceTagStage,
      VidSourceTagLinkMic,
      VidSourceTagCollectiveSpeech,
      VidSourceTagPrivateLinkMic
   }
}
