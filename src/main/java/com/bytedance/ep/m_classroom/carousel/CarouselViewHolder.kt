/*
 * Binds one carousel tile to one user's stage data. bind sizes the tile and calls unbind to drop
 * the previous user's observers. It then attaches LiveData observers for name, avatar and media
 * state, and for top-stage users also for the video texture, speaking state and volume. Each
 * observer is kept in a field so unbind can later remove that same instance, using the stored
 * userId and viewModel. Media-state updates drive the hand-up animations and mic icons, and volume
 * updates animate a bar's width.
 */
package com.bytedance.ep.m_classroom.carousel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.view.TextureView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.carousel.view.RoundRectOutlineProvider
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.m_classroom.widget.ClassroomRootLayout
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.ep.utils.LogHelper
import com.edu.classroom.base.utils.getViewLifecycleOwner
import com.edu.classroom.user.api.UserStateStore2
import com.facebook.drawee.view.SimpleDraweeView

import edu.drariza.common.UserHandUpAttr
import edu.drariza.common.UserStageStatus
import edu.drariza.student.list.StudentStatus

import kotlin.math.roundToInt

/**
 * The holder is reused across items, so observers registered for one user must be removed before
 * those of the next are stored.
 */
class CarouselViewHolder(
    override val containerView: View
): BaseItemViewHolder<CarouselViewItem>(containerView), CarouselViewItem.ItemUnbindListener {
    /**
     * Exposed as a plain field for Java callers and also through getRtcContainer; for a top-stage
     * user it hosts that user's video TextureView.
     */
    @JvmField
    val rtcContainer: FrameLayout = containerView.findViewById(ClassroomResources.Id.fl_stage_rtc_container)
    private val micIcon = containerView.findViewById<ImageView>(ClassroomResources.Id.iv_mic)
    private val handUpIcon = containerView.findViewById<ImageView>(ClassroomResources.Id.iv_hand_up)
    private val stageIcon = containerView.findViewById<ImageView>(ClassroomResources.Id.iv_stage)
    private val avatarView = containerView.findViewById<SimpleDraweeView>(ClassroomResources.Id.sdv_avatar)
    private val stageInfoLayout = containerView.findViewById<LinearLayout>(ClassroomResources.Id.ll_stage_info)
    private val nameView = containerView.findViewById<TextView>(ClassroomResources.Id.tv_name)
    private val micVolumeView = containerView.findViewById<View>(ClassroomResources.Id.v_mic_volume)
    private val micStateView = containerView.findViewById<View>(ClassroomResources.Id.v_mic_state)

    /**
     * Observers are stored because removeObserver needs the exact instance that was registered; a
     * fresh lambda would not match.
     */
    private var nameObserver: Observer<String>? = null
    private var avatarObserver: Observer<String>? = null
    private var studentStatusObserver: Observer<StudentStatus>? = null
    private var handUpObserver: Observer<UserStateStore2.UserMediaState>? = null
    /**
     * The last hand-up attribute seen. The icon animates only when a new media state carries a
     * value that differs from this, so repeated states do not replay the animation.
     */
    private var handUpAttr: UserHandUpAttr? = null
    private var rtcViewObserver: Observer<TextureView?>? = null
    private var topStageObserver: Observer<Boolean?>? = null
    private var volumeObserver: Observer<Int>? = null

    /**
     * viewModel and userId are kept from the latest bind so unbind can reach the same LiveData
     * sources.
     */
    private var viewModel: CarouselController? = null

    private var userId: String? = null

    private var bindTimeMillis: Long = 0L

    private var userInfoWrapper: UserInfoWrapper? = null
    /**
     * The last clamped volume applied, from 0 to 150. It starts at 0, so a first reported volume
     * of 0 changes nothing.
     */
    private var micVolumeLevel = 0
    /**
     * Cubic-bezier easing, created once and shared by every volume animation.
     */
    private val volumeInterpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)

    override fun bind(item: CarouselViewItem) {
        super.bind(item)
        val userInfo = item.userInfoWrapper.userInfo
        LogHelper.e(CarouselFragment.TAG, "bindUserInfo userInfo : ${item.userInfoWrapper.userInfo}, viewHolder : ${hashCode()}")
        // unbind runs while userId and viewModel still name the previous user, which is why those
        // fields are reassigned only after it.
        unbind()
        userInfoWrapper = item.userInfoWrapper
        viewModel = item.viewModel
        userId = userInfo.user_id
        // Two tiles fit across the screen after 24dp of margin. For example, a 1080px screen at 3x
        // density gives (1080 - 72) / 2 = 504px.
        containerView.layoutParams.width = ((UIUtils.getScreenWidth(containerView.context) - UIUtils.dip2Px(containerView.context, 24f)) / 2).toInt()

        // Keeps a 4:3 shape with integer division, e.g. 504 * 3 / 4 = 378px.
        containerView.layoutParams.height = containerView.layoutParams.width * 3 / 4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline API exists only from Lollipop, so older devices show the video
            // unclipped.
            rtcContainer.outlineProvider = RoundRectOutlineProvider(5f)
            rtcContainer.clipToOutline = true
        }
        val owner = getViewLifecycleOwner(rtcContainer)
        bindTimeMillis = System.currentTimeMillis()
        // Without a lifecycle owner no observer is attached, and the icons keep whatever state the
        // previous bind left.
        if (owner == null) return

        observeUser(owner, userInfo.user_id)
        //底部员工下和底部就位员工下走该逻辑
        if (userInfo.status == UserStageStatus.UserStageStatusOnBottomPositionStage || userInfo.status == UserStageStatus.UserStageStatusOnBottomDefaultStage) {
            // Bottom-stage users show only the stage icon, and any video view left from an earlier
            // top-stage bind is removed.
            stageIcon.visibility = View.VISIBLE
            stageInfoLayout.visibility = View.GONE
            avatarView.visibility = View.GONE
            getRtcContainer().removeAllViews()
            getRtcContainer().invalidate()
        } else if (userInfo.status == UserStageStatus.UserStageStatusOnTopStage) {
            stageIcon.visibility = View.GONE
            stageInfoLayout.visibility = View.VISIBLE
            avatarView.visibility = View.VISIBLE
            // Adds the TextureView only when it is not already a child (indexOfChild gives -1). It
            // first detaches the view from any other parent, since a view may have only one, then
            // adds it at MATCH_PARENT (-1) size.
            rtcViewObserver = Observer<TextureView?> { v ->
                if (v != null && -1 == rtcContainer.indexOfChild(v)) {
                    rtcContainer.removeAllViews()
                    ViewUtils.removeFromParent(v)
                    rtcContainer.addView(v, -1, -1)
                    rtcContainer.invalidate()
                }
            }
            item.viewModel.apertureProvider.getTextureViewByUid(userInfo.user_id).observe(owner, rtcViewObserver!!)

            // When speaking becomes true, the stage icon shows and the video is removed on a
            // posted runnable rather than inside the callback; false or null changes nothing.
            topStageObserver = Observer { speaking ->
                if (speaking == true) {
                    stageIcon.visibility = View.VISIBLE
                    rtcContainer.post {
                        getRtcContainer().removeAllViews()
                        getRtcContainer().invalidate()
                    }
                }
            }

            // getSpeakingState may return null, in which case no speaking observer is attached;
            // unbind uses the same safe call.
            item.viewModel.apertureProvider.getSpeakingState(userInfo.user_id)?.observe(owner, topStageObserver!!)

            volumeObserver = Observer<Int> { volume -> setMicVolume(volume, true) }
            val liveData = item.viewModel.apertureProvider.getVolumeLiveData(userInfo.user_id)
            liveData.observe(owner, volumeObserver!!)
        }
    }

    /**
     * Makes the icon visible first, then raises it 12dp into place with an elastic settle over
     * 340ms while it fades in over 120ms.
     */
    private fun showHandUp() {
        handUpIcon.visibility = View.VISIBLE
        val downPx = UIUtils.dip2Px(handUpIcon.context, 12f)
        val elasticOutAnim = ObjectAnimator.ofFloat(handUpIcon, "translationY", downPx, 0f).apply {
            interpolator = ElasticInterpolator(1.09f)
            duration = 340
        }
        val alphaInAnim = ObjectAnimator.ofFloat(handUpIcon, "alpha", 0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 120
        }
        AnimatorSet().apply {
            playTogether(elasticOutAnim, alphaInAnim)
        }.start()
    }

    /**
     * The reverse of showHandUp. Visibility becomes GONE only when the set ends, so the icon stays
     * laid out while it drops and fades.
     */
    private fun hideHandUp() {
        val downPx = UIUtils.dip2Px(handUpIcon.context, 12f)
        val elasticOutAnim = ObjectAnimator.ofFloat(handUpIcon, "translationY", 0f, downPx).apply {
            interpolator = ElasticInterpolator(1.09f)
            duration = 340
        }
        val alphaOutAnim = ObjectAnimator.ofFloat(handUpIcon, "alpha", 1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 120
        }
        AnimatorSet().apply {
            playTogether(elasticOutAnim, alphaOutAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    handUpIcon.visibility = View.GONE
                }
            })
        }.start()
    }

    /**
     * Removes every stored observer from the LiveData of the previously bound user. If no
     * UserInfoHolder dependency is found, it returns at once.
     */
    override fun unbind() {
        val userInfoManager = findDependency(UserInfoHolder::class.java)?.userInfoManager ?: return
        // Copied to a local because a mutable property cannot be smart-cast after the null check.
        val userId = this.userId

        if (userId != null) {
            rtcViewObserver?.let { rtcObs ->
                viewModel?.apertureProvider?.getTextureViewByUid(userId)?.removeObserver(rtcObs)
            }
            topStageObserver?.let { speakingObs ->
                viewModel?.apertureProvider?.getSpeakingState(userId)?.removeObserver(speakingObs)
            }
            volumeObserver?.let { volumeObs ->
                viewModel?.apertureProvider?.getVolumeLiveData(userId)?.removeObserver(volumeObs)
            }

            // Looks up the user's state again to reach the LiveData that the user-level observers
            // were registered on.
            val userState = userInfoManager.getUserState(userId)
            nameObserver?.let {
                userState.displayNameLive.removeObserver(it)
            }
            avatarObserver?.let {
                userState.avatarUrlLive.removeObserver(it)
            }
            studentStatusObserver?.let {
                userState.studentStatusLive.removeObserver(it)
            }
            handUpObserver?.let {
                userState.mediaStateLive.removeObserver(it)
            }
        }

        userInfoWrapper = null
    }
    /**
     * Registers name, avatar and media-state observers for userId on owner. It registers none when
     * no UserInfoHolder dependency is found.
     */
    private fun observeUser(owner: LifecycleOwner, userId: String) {
        val userInfoManager = findDependency(UserInfoHolder::class.java)?.userInfoManager ?: return
        val userState = userInfoManager.getUserState(userId)

        // Guards against a null name, which a LiveData fed from Java can deliver despite the
        // String type.
        nameObserver = Observer<String> { name -> nameView?.text = name ?: "" }
        userState.displayNameLive.observe(owner, nameObserver!!)

        avatarObserver = Observer<String> { url -> avatarView.setImageURI(url) }
        userState.avatarUrlLive.observe(owner, avatarObserver!!)

        // Each media state updates three things: the hand-up icon when its attribute changed, the
        // mic icons, and, for top-stage users, the camera area.
        handUpObserver = Observer<UserStateStore2.UserMediaState> { state ->
            if (state.handUpAttr != handUpAttr) {
                // A null attribute counts as a lowered hand, as does an is_hand_up value other
                // than true. For example, a change from null to an attribute with is_hand_up false
                // still runs hideHandUp.
                if (state.handUpAttr?.is_hand_up == true) {
                    showHandUp()
                } else {
                    hideHandUp()
                }
                handUpAttr = state.handUpAttr
            }
            // The mic shows as off only when at least one flag is explicitly false. A null
            // microphoneState or null flags fall through to the on branch, because null == false
            // is false.
            if (state.microphoneState?.microphone_open == false ||
                state.microphoneState?.has_auth == false ||
                state.microphoneState?.enable_push_audio == false
            ) {
                micIcon.setImageResource(ClassroomResources.Drawable.ic_mic_off)
                micIcon.visibility = View.VISIBLE
                micVolumeView.visibility = View.GONE
                micStateView.visibility = View.INVISIBLE
            } else {
                micIcon.visibility = View.GONE
                micIcon.setImageResource(ClassroomResources.Drawable.ic_mic_on)
                micVolumeView.visibility = View.VISIBLE
                micStateView.visibility = View.VISIBLE
            }

            // Camera readiness is applied only to top-stage users. INVISIBLE rather than GONE
            // keeps the container's space in the layout.
            if (userInfoWrapper?.userInfo?.status == UserStageStatus.UserStageStatusOnTopStage) {
                getRtcContainer().apply {
                    visibility = if (state.isCameraReady()) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                }
            }
        }
        userState.mediaStateLive.observe(owner, handUpObserver!!)
    }

    fun getRtcContainer(): FrameLayout {
        return rtcContainer
    }

    /**
     * Animates the bar from its current measured width toward level/150 of the tile width over
     * 160ms. For example, level 75 on a 504px tile gives round(0.5 * 504) = 252px.
     */
    private fun setMicVolume(level: Int, animate: Boolean) {
        val volume = NumberUtils.clampIntRange(level, 0, 150)
        // Compares clamped values, so a reading of 200 after 150 maps to 150 again and is ignored.
        if (micVolumeLevel == volume) {
            return
        }

        if (micVolumeView.visibility != View.VISIBLE) {
            micVolumeView.visibility = View.VISIBLE
        }

        micVolumeLevel = volume
        micVolumeView.clearAnimation()

        // Uses the tile width set in bind, not a measured width, so the target is known before
        // layout.
        val maxWidth = (containerView.layoutParams.width).toDouble()
        val targetMicWidth = (micVolumeLevel / 150.0 * maxWidth).roundToInt()

        val animator = ValueAnimator.ofInt(micVolumeView.width, targetMicWidth)
        animator.duration = 160
        animator.interpolator = volumeInterpolator
        animator.addUpdateListener {
            val width = it.animatedValue as Int
            val layoutParams = micVolumeView.layoutParams
            layoutParams.width = Math.max(width, 0)
            micVolumeView.layoutParams = layoutParams
        }
        animator.start()
    }
}
