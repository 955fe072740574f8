/*
 * Runs a tap-toggled overlay of top and bottom bars over the classroom screen, together with its
 * eye-shield, camera and network-status controls. Root touches arrive through handleRootTouch:
 * ACTION_DOWN either hides the bars or shows them and arms a delayed hide, MOVE cancels that hide,
 * and UP or CANCEL re-arms it, so the bars stay up while a finger is down and go MASK_DISPLAY_TIME
 * after release. showMask and hideMask each build parallel slide-and-fade animations over both
 * containers and share titleAnimateRunning and animController. observeStates wires the room name,
 * the camera-switch event and bad-network toasts into the views.
 */
package com.drariza.scene.teach.mask

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.b.ScreenMask
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.base.network_monitor.NetworkMonitor
import com.drariza.scene.base.network_monitor.NetworkStatus
import com.drariza.scene.base.network_monitor.NetworkType
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.animate
import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.log.TeachLog

/**
 * 1. 显示或隐藏蒙层
 * 2. 支持摄像头开关
 * 3. 支持护眼模式开关
 */
internal open class MaskFragment : SceneComponentFragment(TeachResources.LayoutIds.mask_fragment),
    RootTouchListener {

    companion object {
        /**
         * Milliseconds the bars stay visible after the last touch release before hideTitleRunnable
         * runs.
         */
        private const val MASK_DISPLAY_TIME = 3000L
        /**
         * Duration in ms of every slide and fade; all four animations of a show or hide share it,
         * so they finish together.
         */
        private const val MASK_ANIM_TIME = 400L
    }

    private lateinit var viewModel: MaskViewModel
    /**
     * True from an animation's onStart until its onEnd, or until realHideMask clears it.
     */
    private var titleAnimateRunning = false
    /**
     * Handle returned by the latest builder.start(); each show or animated hide overwrites it.
     */
    private var animController: AnimatorBuilder.AnimatorHandle? = null
    /**
     * Time in ms of the last accepted eye-shield click; starting at 0 lets the first click
     * through.
     */
    private var lastClickTime: Long = 0

    /**
     * Screen-dimming controller, attached to the activity window in lateInitView; its on/off state
     * lives in ScreenMask's static flag, not here.
     */
    private val eyeShieldController = ScreenMask()


    private fun onBackClick() {
        activity?.onBackPressed()
    }

    /**
     * 显示护眼模式入口按钮
     */
    private fun showEyeShieldButton() {
        view!!.findViewById<ImageView>(TeachResources.ViewIds.eye_shield_btn)
            .setImageResource(TeachResources.DrawableIds.eye_shield_off)
    }

    private fun checkToShowNetworkState() {
        // When NetworkMonitor.isAvailable() is false nothing is drawn and the icon keeps its last
        // image.
        if (!NetworkMonitor.isAvailable()) {
            return
        }
        // A fragment with no context skips the query.
        context?.let {
            val networkState = NetworkMonitor.queryNetworkState(it)
            showNetworkIcon(networkState.type, networkState?.status)
        }
    }

    private fun showNetworkBadTips() {
        UiConfig.getInstance().toast.show(requireActivity(), getString(TeachResources.StringIds.network_bad_tips))
    }

    override fun lateInitView() {
        super.lateInitView()

        // 显示护眼模式按钮
        showEyeShieldButton()
        // 默认护眼模式关闭
        ScreenMask.setMaskShown(false)

        // 点击返回，退出教室
        view!!.findViewById<ImageView>(TeachResources.ViewIds.back_btn).setOnClickListener {
            onBackClick()
        }
        // 初始化护眼模式
        eyeShieldController.attach(requireContext(), requireActivity().window)
        // 点击打开或关闭护眼模式
        view!!.findViewById<ImageView>(TeachResources.ViewIds.eye_shield_btn).setOnClickListener {
            // 快速双击监测，500ms
            if (isFastDoubleClick(500)) {
                // A tap within 500 ms of the last accepted one is dropped without moving
                // lastClickTime.
                return@setOnClickListener
            }

            // The toggle reads the shared ScreenMask flag, which lateInitView resets to false, so
            // the first accepted tap turns the shield on.
            if (ScreenMask.isMaskShown()) {
                turnOnOrOffEyeShiled(false)
            } else {
                turnOnOrOffEyeShiled(true)
            }
        }
    }

    override fun observeStates() {
        super.observeStates()

        // The room-name LiveData is observed with viewLifecycleOwner, so updates stop when the
        // view is destroyed.
        viewModel = createViewModel(MaskViewModel::class.java)
        viewModel.getRoomName().observe(viewLifecycleOwner, Observer { roomName ->
            updateRoomName(roomName)
        })

        // The payload's bundle_mask_camera_open flag chooses both the icon and the action the
        // camera button gets.
        subscribeEvent("event_mask_show_camera_switch") {
            val cameraOpen = it.getBoolean("bundle_mask_camera_open")
            showCameraButton(cameraOpen)
        }

        // 网络相关事件
        NetworkMonitor.badTipsEvent.observe(viewLifecycleOwner, Observer { showNetworkBadTips() })
    }


    protected fun showMask() {
        // Each container becomes a one-element list, or null if absent; when both are null there
        // is nothing to animate.
        val topViews = buildTargets(view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_top_container))
        val bottomViews = buildTargets(view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_bottom_container))

        if (topViews == null && bottomViews == null) {
            return
        }

        // onStart makes the views visible before the first frame so the slide-in is seen; onEnd
        // puts them at translationY 0 and alpha 1 whatever the animator left.
        val builder = animate {
            onStart = {
                titleAnimateRunning = true
                setVisible(true, topViews, bottomViews)
            }
            addTogether {
                // 顶部视图 从上往下 + 渐现
                if (topViews != null) {
                    addAnimation {
                        targets = topViews
                        // The top bar starts one container height above its resting place: a 120
                        // px tall bar slides from -120 to 0 while fading from 0 to 1.
                        animateTranslationY(
                            -(view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_top_container).measuredHeight.toFloat()),
                            0.toFloat()
                        )
                        setDuration(MASK_ANIM_TIME)
                    }
                    addAnimation {
                        targets = topViews
                        animateAlpha(0f, 1f)
                        setDuration(MASK_ANIM_TIME)
                    }
                }
                // 底部视图 从下往上 + 渐现
                if (bottomViews != null) {
                    addAnimation {
                        targets = bottomViews
                        // The bottom bar starts below its resting place by the top container's
                        // measured height and slides up to 0.
                        animateTranslationY(
                            view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_top_container).measuredHeight.toFloat(),
                            0.toFloat()
                        )
                        setDuration(MASK_ANIM_TIME)
                    }
                    addAnimation {
                        targets = bottomViews
                        animateAlpha(0f, 1f)
                        setDuration(MASK_ANIM_TIME)
                    }
                }
            }
            onEnd = {
                titleAnimateRunning = false

                resetViewState(topViews, bottomViews)
            }
        }

        // The network icon refresh and the show report happen right after the animation starts,
        // not when it ends.
        animController = builder.start()

        // 网络显示判断
        checkToShowNetworkState()
        // 上报事件
        reportMaskStateChangeEvent(true)
    }

    /**
     * Removing before posting keeps a single pending hideTitleRunnable on the view, so repeated
     * touches push the hide to MASK_DISPLAY_TIME after the latest one; a null view does nothing.
     */
    protected fun delayHideMask(view: View?) {
        view?.let {
            view.removeCallbacks(hideTitleRunnable)
            view.postDelayed(hideTitleRunnable, MASK_DISPLAY_TIME)
        }
    }

    /**
     * With limitTime 500: an accepted click at t=1000 then one at 1300 gives 300 < 500, so true
     * and lastClickTime stays 1000; a click at 1600 gives 600, so false and lastClickTime becomes
     * 1600.
     */
    private fun isFastDoubleClick(limitTime: Long): Boolean {
        val curTime = System.currentTimeMillis()
        return if (curTime - lastClickTime < limitTime) {
            true
        } else {
            lastClickTime = curTime
            false
        }
    }

    /**
     * The icon is not changed here; showCameraButton redraws it only when an
     * event_mask_show_camera_switch arrives.
     */
    private fun notifyOpenOrCloseCamera(open: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("bundle_rtc_stage_change_camera", open)
        publishEvent("event_rtc_stage_change_camera", bundle)
    }

    /**
     * Logs status_bar_click with status "off" for a hide and an empty string for a show.
     */
    private fun reportMaskStateChangeEvent(show: Boolean) {
        SceneBaseFragment.appLog.onEvent(
            "status_bar_click", Bundle().apply {
                putString("status", if (show) "" else "off")
            }
        )
    }

    /**
     * 更新房间名
     */
    private fun updateRoomName(roomName: String) {
        view!!.findViewById<TextView>(TeachResources.ViewIds.title).text = roomName
    }

    /**
     * 隐藏蒙层
     */
    private val hideTitleRunnable = Runnable { hideMask() }

    /**
     * Null views are dropped, and an empty result becomes null so callers can test for nothing to
     * animate.
     */
    private fun buildTargets(vararg views: View?): List<View>? {
        val list = mutableListOf<View>()
        views.forEach {
            if (it != null) {
                list.add(it)
            }
        }
        return list.takeIf { list.isNotEmpty() }
    }

    /**
     * Returns every view in each non-null list to translationY 0 and alpha 1; the mapNotNull
     * result is discarded and only this side effect matters.
     */
    private fun resetViewState(vararg view: List<View>?) {
        view.mapNotNull { it?.apply {
            forEach {
                it.translationY = 0.toFloat()
                it.alpha = 1.toFloat()
            }
        }}
    }


    /**
     * 显示视频开关按钮
     */
    private fun showCameraButton(cameraOpen: Boolean) {
        TeachLog.i("mask show camera button cameraOpen=$cameraOpen")

        // Made visible on the first camera event; nothing in this class hides it again.
        view!!.findViewById<ImageView>(TeachResources.ViewIds.camera_icon).visibility = View.VISIBLE

        // Each event replaces the click listener so a tap asks for the opposite of the reported
        // state: camera open shows camera_on and a tap requests close.
        if (cameraOpen) {
            view!!.findViewById<ImageView>(TeachResources.ViewIds.camera_icon).setImageResource(TeachResources.DrawableIds.camera_on)
            view!!.findViewById<ImageView>(TeachResources.ViewIds.camera_icon).setOnClickListener {
                notifyOpenOrCloseCamera(false)
            }
        } else {
            view!!.findViewById<ImageView>(TeachResources.ViewIds.camera_icon).setImageResource(TeachResources.DrawableIds.camera_off)
            view!!.findViewById<ImageView>(TeachResources.ViewIds.camera_icon).setOnClickListener {
                notifyOpenOrCloseCamera(true)
            }
        }
    }

    /**
     * 切换护眼模式状态
     */
    private fun turnOnOrOffEyeShiled(turnOn: Boolean) {
        // Controller, shared flag and icon change together, so the next click reads the new flag
        // and the icon matches it.
        if (turnOn) {
            eyeShieldController.show(requireContext(), true)
            ScreenMask.setMaskShown(true)
            view!!.findViewById<ImageView>(TeachResources.ViewIds.eye_shield_btn).setImageResource(TeachResources.DrawableIds.eye_shield_on)
        } else {
            eyeShieldController.hide(requireContext(), true)
            ScreenMask.setMaskShown(false)
            view!!.findViewById<ImageView>(TeachResources.ViewIds.eye_shield_btn).setImageResource(TeachResources.DrawableIds.eye_shield_off)
        }
    }


    /**
     * 处理根节点点击事件
     */
    override fun handleRootTouch(event: MotionEvent) {
        // The top container's visibility stands for whether the whole overlay is shown.
        val topView = view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_top_container)

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Any pending auto-hide is cancelled first so it cannot fire in the middle of this
                // toggle.
                topView.removeCallbacks(hideTitleRunnable)

                // A tap while visible hides with animation; a tap while hidden arms the delayed
                // hide and then shows the bars.
                if (topView.visibility == View.VISIBLE) {
                    hideMask()
                } else {
                    delayHideMask(topView)
                    showMask()
                }

                checkHideSubFragment()
            }
            // Dragging cancels the auto-hide so the bars stay up while the finger moves.
            MotionEvent.ACTION_MOVE -> {
                topView.removeCallbacks(hideTitleRunnable)
            }
            // Release re-arms the hide, counting MASK_DISPLAY_TIME from lift-off rather than from
            // the initial touch.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                delayHideMask(topView)
            }
        }
    }

    private fun checkHideSubFragment() {
    }

    /**
     * With shouldAnimate false the views are hidden and reset at once; either way the hide is
     * reported immediately, before any animation finishes.
     */
    protected fun hideMask(shouldAnimate: Boolean = true) {

        val topViews = buildTargets(view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_top_container))
        val bottomViews = buildTargets(view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_bottom_container))

        if (topViews == null && bottomViews == null) {
            return
        }

        if (shouldAnimate) {
            val builder = animate {
                onStart = {
                    titleAnimateRunning = true
                }
                addTogether {
                    // 顶部视图 从下往上 + 渐隐
                    if (topViews != null) {
                        addAnimation {
                            targets = topViews
                            // The top bar slides up by its container's measured height while
                            // fading from 1 to 0.
                            animateTranslationY(
                                0.toFloat(),
                                -(view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_top_container).measuredHeight.toFloat())
                            )
                            setDuration(MASK_ANIM_TIME)
                        }
                        addAnimation {
                            targets = topViews
                            animateAlpha(1f, 0f)
                            setDuration(MASK_ANIM_TIME)
                        }
                    }
                    // 底部视图 从上往下 + 渐隐
                    if (bottomViews != null) {
                        addAnimation {
                            targets = bottomViews
                            animateTranslationY(
                                0.toFloat(),
                                view!!.findViewById<FrameLayout>(TeachResources.ViewIds.mask_top_container).measuredHeight.toFloat()
                            )
                            setDuration(MASK_ANIM_TIME)
                        }
                        addAnimation {
                            targets = bottomViews
                            animateAlpha(1f, 0f)
                            setDuration(MASK_ANIM_TIME)
                        }
                    }
                }
                // Views turn GONE only here at the end, so they stay visible while fading out.
                onEnd = {
                    realHideMask(topViews, bottomViews)
                }
            }
            animController = builder.start()
        } else {
            realHideMask(topViews, bottomViews)
        }
        reportMaskStateChangeEvent(false)
    }

    /**
     * Clears the running flag, sets views GONE, then restores translation and alpha so they rest
     * at 0 and 1 while hidden.
     */
    private fun realHideMask(topViews: List<View>?, bottomViews: List<View>?) {
        titleAnimateRunning = false
        setVisible(false, topViews, bottomViews)
        resetViewState(topViews, bottomViews)
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden bars take no layout space; null lists are
     * skipped.
     */
    private fun setVisible(visible: Boolean, vararg views: List<View>?) {
        views.forEach {
            if (it != null) {
                it.forEach {
                    it.visibility = if (visible) View.VISIBLE else View.GONE
                }
            }
        }
    }


    /**
     * WIFI and MOBILE pick an icon by status, with a null or other status falling to
     * network_unknown; UNKNOWN and UNAVAILABLE ignore status. For example MOBILE with BAD shows
     * mobile_bad.
     */
    private fun showNetworkIcon(type: NetworkType, status: NetworkStatus?) {
        val resId = when (type) {
            NetworkType.WIFI -> {
                when (status) {
                    NetworkStatus.GOOD -> TeachResources.DrawableIds.wifi_good
                    NetworkStatus.NORMAL -> TeachResources.DrawableIds.wifi_normal
                    NetworkStatus.BAD -> TeachResources.DrawableIds.wifi_bad
                    else -> TeachResources.DrawableIds.network_unknown
                }
            }
            NetworkType.MOBILE -> {
                when (status) {
                    NetworkStatus.GOOD -> TeachResources.DrawableIds.mobile_good
                    NetworkStatus.NORMAL -> TeachResources.DrawableIds.mobile_normal
                    NetworkStatus.BAD -> TeachResources.DrawableIds.mobile_bad
                    else -> TeachResources.DrawableIds.network_unknown
                }
            }
            NetworkType.UNKNOWN -> {
                TeachResources.DrawableIds.network_unknown
            }
            NetworkType.UNAVAILABLE -> {
                TeachResources.DrawableIds.network_unavailable
            }
        }
        // The chosen drawable replaces whatever the network icon showed before.
        view!!.findViewById<ImageView>(TeachResources.ViewIds.network_icon).setImageResource(resId)
    }
}
