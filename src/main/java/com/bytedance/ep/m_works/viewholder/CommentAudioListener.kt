/*
 * Callbacks a comment row uses to start audio playback and to ask whether a clip is playing.
 */
package com.bytedance.ep.m_works.viewholder

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksCommentInfo

interface CommentAudioListener {
    fun onClickAudio(comment: WorksCommentInfo?, video: Video?)

    fun isAudioPlaying(video: Video?): Boolean
}
