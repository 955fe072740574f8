package com.bytedance.ep.m_classroom.compete_mic.link.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bytedance.ep.m_classroom.compete_mic.link.item.BaseMicView
import com.bytedance.ep.m_classroom.compete_mic.link.item.CompeteMicCameraView
import com.bytedance.ep.m_classroom.compete_mic.link.item.CompeteMicVolumeView
import com.edu.classroom.LinkType
import edu.drariza.stage.OnMicUser

/**
 * The strip of on-mic users on the mic link screen: one mic view per user (a camera tile in an
 * audio-video link, a volume tile in an audio link), the loudest bound user highlighted.
 */
class MicLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IMicLinkView {

    override var type: IMicLinkView.Type = IMicLinkView.Type.UNKNOWN

    private val micViews = LinkedHashMap<String, BaseMicView>()
    private var commonParams: Map<String, Any> = emptyMap()

    fun setCommonParams(params: Map<String, Any>) {
        commonParams = params
    }

    fun findMicView(uid: String?): BaseMicView? = micViews[uid]

    fun getMicViewCount(): Int = micViews.size

    /** Adds a tile for the user; null when the user already has one. */
    fun addOnMicUser(linkType: LinkType, user: OnMicUser, unfold: Boolean): BaseMicView? {
        if (micViews.containsKey(user.user_id)) {
            return null
        }
        val micView = if (linkType == LinkType.AUDIO_VIDEO) {
            CompeteMicCameraView(context)
        } else {
            CompeteMicVolumeView(context)
        }
        micViews[user.user_id] = micView
        addView(micView)
        if (unfold) {
            visibility = VISIBLE
        }
        micView.show()
        return micView
    }

    fun updateMicUser(user: OnMicUser) {
        micViews[user.user_id]?.onUserBound(user)
    }

    fun removeOnMicUser(user: OnMicUser, onRemoved: (BaseMicView) -> Unit) {
        val micView = micViews.remove(user.user_id) ?: return
        micView.hide(true) {
            removeView(it)
            it.reset()
            onRemoved(it)
        }
    }

    fun removeAllMicViews() {
        micViews.values.forEach { it.reset() }
        micViews.clear()
        removeAllViews()
    }

    fun stopVideoMics() {
        micViews.values.filterIsInstance<CompeteMicCameraView>().forEach { micView ->
            micViews.remove(micView.userId)
            removeView(micView)
            micView.reset()
        }
    }

    /** Highlights the bound user with the highest volume above zero. */
    fun refreshHighlight() {
        val loudest = micViews.values.filter { it.isBound() && it.volume > 0 }.maxByOrNull { it.volume }
        micViews.values.forEach { it.highlight = it == loudest }
    }

    override fun resume() {
        micViews.values.filterIsInstance<CompeteMicCameraView>().forEach { it.postAttachTexture() }
    }

    override fun pause() {
        micViews.values.forEach { it.highlight = false }
    }
}
