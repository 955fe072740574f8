/*
 * Renders one comment row. A full bind fills in the user, text, media and audio, while a payload
 * bind refreshes only the audio playing state. Audio clicks and the playing query go to a
 * CommentAudioListener from findDependency. Without one, clicks do nothing and the clip shows as
 * not playing.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import androidx.core.view.isVisible
import com.bytedance.ep.basebusiness.recyclerview.ItemViewHolder
import com.bytedance.ep.m_works.layout.CommentBinding
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.rpc_idl.model.ep.modelworks.MediaInfo
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class CommentViewHolder(containerView: View) : ItemViewHolder<CommentItem>(containerView) {

    /**
     * Binds the existing itemView instead of inflating a new layout, and is first read in init.
     */
    private val bindingLazy = lazy {
        InflateBindMethods.getBindMethod(CommentBinding::class.java)
            .invoke(null, itemView) as CommentBinding
    }

    private fun getBinding(): CommentBinding {
        return bindingLazy.value
    }

    private fun getAudioListener(): CommentAudioListener? {
        return findDependency(CommentAudioListener::class.java)
    }

    init {
        // Reads item at tap time, so it reports whichever comment is bound at that moment.
        getBinding().audioView.setOnClickListener {
            val listener = getAudioListener()
            listener?.onClickAudio(item?.commentInfo, item?.commentInfo?.audio)
        }
    }

    override fun onItemBound(item: CommentItem) {
        bindComment(item)
    }

    /**
     * Payloads are ignored, and any partial update only asks again for the playing state.
     */
    override fun bindWithPayloads(item: CommentItem, payloads: List<Any>) {
        bindAudioPlaying(item.commentInfo.audio)
    }

    fun bindComment(item: CommentItem) {
        val comment = item.commentInfo
        bindUser(comment.teacher)
        bindText(comment.text)
        bindMedia(comment.mediaList)
        bindAudio(comment.audio)
    }

    private fun bindUser(user: User?) {
        getBinding().avatarView.setImageURI(user?.avatar)
        getBinding().nameView.text = user?.name
    }

    private fun bindAudioPlaying(audio: Video?) {
        val playing = getAudioListener()?.isAudioPlaying(audio) == true
        getBinding().audioView.setPlaying(playing)
    }

    private fun bindAudio(audio: Video?) {
        if (audio == null) {
            getBinding().audioView.isVisible = false
        } else {
            val duration = audio.duration

            // For example, 3.0 gives the small animation, 30.0 the middle one and 90.0 the long
            // one; 5.0 and 60.0 fall in the lower band.
            if (duration <= 5.0) {
                getBinding().audioView.setSmallAnimation()
            } else if (duration <= 60.0) {
                getBinding().audioView.setMiddleAnimation()
            } else {
                getBinding().audioView.setLongAnimation()
            }

            getBinding().audioView.setDuration(duration)
            getBinding().audioView.isVisible = true
        }

        // Runs even for null audio, so the listener is queried with null.
        bindAudioPlaying(audio)
    }

    private fun bindText(text: String?) {
        if (text.isNullOrEmpty()) {
            getBinding().contentView.isVisible = false
        } else {
            getBinding().contentView.isVisible = true
            getBinding().contentView.setText(text)
            getBinding().contentView.setLineLimits(6, 6)

        }
    }

    private fun bindMedia(data: List<MediaInfo>?) {
        val hasData = data?.isNotEmpty() == true
        if (hasData) {
            // hasData is true only when data is non-null, so this assertion cannot throw.
            getBinding().mediasView.setData(data!!)
        }
        getBinding().mediasView.isVisible = hasData
    }
}
