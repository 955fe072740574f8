/*
 * Shows an on-mic user as an avatar and a name ringed by five Lottie wave animations, which a
 * self-rescheduling message loop on the main looper drives. bindUser and onShow start the loop
 * only when no update message is pending, so a single chain runs. onHide stops it; reset also
 * stops it, rewinds every wave and restores the default timing. On each tick the first idle wave
 * starts once delayMillis has passed, and setVolumeFlagged recomputes delayMillis and speed from
 * the latest volume. Every method begins with a PatchProxy check that returns early when it
 * reports isSupported.
 */
package com.bytedance.ep.m_classroom.compete_mic.link.item

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.stage.OnMicUser

/*
avatar部分的声浪通过三个元素控制：lastUpdateTime, delayMillis, speed. 声浪的基本原理是一定时间执行某些命令
* 如果声音越强，timer执行命令的间隔越短，执行命令中subView的speed越大，
*
* */
class CompeteMicVolumeView(context: Context) : BaseMicView(context), WeakHandler.IHandler {

    private lateinit var avatarView: SimpleDraweeView
    private lateinit var nameView: TextView
    /**
     * Holds the five wave views in layout order; handleMsg searches from the first, so earlier
     * waves are reused first.
     */
    private lateinit var waveViews: ArrayList<LottieAnimationView>
    /**
     * Wall-clock time of the last tick that passed the delay check, reset to zero so the next tick
     * passes at once. It is set even when no idle wave is found, so such a tick still pushes the
     * next attempt back by delayMillis.
     */
    private var lastUpdateTime: Long = 0
    /**
     * 700 ms and 0.7 are the values for volume 0, and reset restores them.
     */
    private var delayMillis = 700L
    private var speed = 0.7f
    private val handler = WeakHandler(Looper.getMainLooper(), this)

    init {
        val layout = ClassroomResources.Layout2.compete_mic_volume_item
        val view = FrameLayout.inflate(context, layout, this)
        avatarView = view.findViewById(ClassroomResources.Id.sdv_avatar)
        nameView = view.findViewById(ClassroomResources.Id.tv_name)
        waveViews = ArrayList(8)
        waveViews.add(view.findViewById(ClassroomResources.Id.lottie_wave_1))
        waveViews.add(view.findViewById(ClassroomResources.Id.lottie_wave_2))
        waveViews.add(view.findViewById(ClassroomResources.Id.lottie_wave_3))
        waveViews.add(view.findViewById(ClassroomResources.Id.lottie_wave_4))
        waveViews.add(view.findViewById(ClassroomResources.Id.lottie_wave_5))
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onHide() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7510).isSupported) {
            return
        }
        handler.removeMessages(MSG_UPDATE_MIC_STATE)
    }

    override val root: View get() {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7509)
        if (result.isSupported) {
            return result.result as View
        }
        return findViewById(ClassroomResources.Id.compete_mic_volume_root)
    }

    override fun onShow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7512).isSupported) {
            return
        }
        // The pending-message check stops a second chain from starting, which would double the
        // tick rate.
        if (!handler.hasMessages(MSG_UPDATE_MIC_STATE)) {
            handler.sendEmptyMessage(MSG_UPDATE_MIC_STATE)
        }
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false,7513).isSupported) {
            return
        }
        super.reset()
        handler.removeMessages(MSG_UPDATE_MIC_STATE)
        lastUpdateTime = 0
        delayMillis = 700L
        speed = 0.7f
        for (lottie in waveViews) {
            // Cancelling and rewinding to frame 0 leaves every wave idle, so the next ticks can
            // pick any of them.
            lottie.cancelAnimation()
            lottie.setFrame(0)
        }
        avatarView.setImageURI("")
        nameView.text = ""
    }

    override fun setAvatarUrl(url: String) {
        if (PatchProxy.proxy(arrayOf<Any>(url), this, changeQuickRedirect, false,7507).isSupported) {
            return
        }
        avatarView.setImageURI(url)
    }

    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, changeQuickRedirect, false,7511).isSupported) {
            return
        }
        when (msg?.what) {
            MSG_UPDATE_MIC_STATE -> {
                var started = false
                val now = System.currentTimeMillis()
                // After a start the next tick comes 200 ms later, then every 50 ms until now
                // exceeds lastUpdateTime + delayMillis. With a 450 ms delay the actual gap can
                // therefore run up to about 50 ms longer.
                if (lastUpdateTime + delayMillis < now) {
                    lastUpdateTime = now
                    // Only a wave that is not animating is picked; if all five fail that test,
                    // nothing starts this tick and polling continues at 50 ms.
                    val view = waveViews.find { !it.isAnimating }
                    if (view != null) {
                        started = true
                        // Speed is applied only when a wave starts, so a volume change affects the
                        // next wave and not those already playing.
                        view.setSpeed(speed)
                        view.playAnimation()
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_MIC_STATE, 200L)
                    }
                }
                if (!started) {
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_MIC_STATE, 50L)
                }
            }
            else -> {
            }
        }
    }

    override fun bindUser(user: OnMicUser?, isMe: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(user, isMe), this, changeQuickRedirect, false,7514).isSupported) {
            return
        }
        super.bindUser(user, isMe)
        val username = (user?.user_name ?: "") + if (isMe) {
            context.getString(ClassroomResources.StringRes.compete_mic_me_suffix)
        } else {
            ""
        }
        nameView.text = username
        if (!handler.hasMessages(MSG_UPDATE_MIC_STATE)) {
            handler.sendEmptyMessage(MSG_UPDATE_MIC_STATE)
        }
    }

    override fun setVolumeFlagged(volume: Int, flag: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(volume, flag), this, changeQuickRedirect, false,7508).isSupported) {
            return
        }
        super.setVolumeFlagged(volume, flag)
        val clampedVolume = NumberUtils.clampIntRange(volume, 0, 100)
        if (isBound()) {
            val fraction = clampedVolume / 100f
            // Delay falls linearly from 700 ms at volume 0 to 200 ms at 100, and speed rises from
            // 0.7 in truncated steps of 0.06. Example: volume 50 gives fraction 0.5 and a delay of
            // 450 ms; 0.5*0.3/0.06 = 2.5 truncates to 2, giving speed 0.82. While unbound, both
            // stay unchanged.
            delayMillis = (700 * (1f - fraction) + 200 * fraction).toLong()
            speed = 0.7f + (fraction * 0.3f / 0.06f).toInt() * 0.06f
            LogHelper.debug("CompeteMic", "updateMicVolume, origin => $volume, volume => $clampedVolume, percent => $fraction, nextDelay => $delayMillis, nextSpeed => $speed")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val MSG_UPDATE_MIC_STATE = 130
    }
}
