/*
 * Draws the live-class overlay on top of the video: a top bar and a bottom bar that fade in on a
 * tap and fade out five seconds later, plus a class timer, online count, like and trophy counters,
 * a definition label and network indicators. Touch and gesture hooks from BaseMaskFragment go to
 * maskGesture, whose callback is a VolumeBrightnessGesture; its single click toggles the mask
 * through handleRootViewClickEvent. Whether the mask shows depends on two cached
 * AnimatorSequenceBuilders and on hideMaskRunnable on the shared main handler, and most actions
 * that keep the bars up restart that countdown. LiveData observers set up in onViewCreated fill
 * the bars, and room status changes decide whether the once-a-second timer may keep running.
 * Injection in onAttach must come before viewModel is first read, and onDestroyView removes the
 * callbacks, listeners and popups registered here.
 */
package com.bytedance.ep.m_classroom.mask.live

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.definition.Definition
import com.bytedance.ep.m_classroom.definition.DefinitionControllerHolder
import com.bytedance.ep.m_classroom.definition.DefinitionDialogFragment
import com.bytedance.ep.m_classroom.definition.isStandardOrHigh
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.mask.EmptyGestureListener
import com.bytedance.ep.m_classroom.mask.GestureSizer
import com.bytedance.ep.m_classroom.mask.ITextureView
import com.bytedance.ep.m_classroom.mask.TextureMask
import com.bytedance.ep.m_classroom.mask.TextureViewImpl
import com.bytedance.ep.m_classroom.mask.VolumeBrightnessGesture
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.root.ClassroomActivity
import com.bytedance.ep.m_classroom.scene.area.ClassroomArea
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.setting.SettingFragment
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.stimulate.rank.StimulateRankFragment
import com.bytedance.ep.m_classroom.top.TrophyView
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.m_classroom.widget.ClassroomPopupWindow
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomCloseState
import com.google.common.collect.EvictingQueue
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import edu.drariza.common.AwardCurrency
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_live_mask.*

class LiveMaskFragment : BaseMaskFragment(R.layout.fragment_live_mask) {
    companion object {

        /**
         * Delay of 5000 ms between the mask being shown or touched and hideMaskRunnable hiding it
         * again.
         */
        private const val MASK_DISPLAY_TIME = 5 * 1000L
        /**
         * These tags let each child dialog be found before showing it, so the same dialog is never
         * opened twice at once.
         */
        const val SETTING_FRAGMENT_TAG = "setting_fragment"
        const val DEFINITION_FRAGMENT_TAG = "definition_fragment"
        const val STIMULATE_RANK_FRAGMENT_TAG = "stimulate_rank_fragment"
    }

    // Assigned in initView only when a parent fragment exists; doActionUp and
    // handleRootViewTouchEvent read it, and reading a lateinit before assignment throws.
    private lateinit var maskSpecificActions: VolumeBrightnessGesture
    // Wall-clock ms at which the room last turned Paused; 0 means unset. The timer falls back to
    // it when the room has no real_begin_ts.
    private var classStartTime = 0L

    // Left true only by the Paused status branch; while it is true, updateBeforeClassTime ignores
    // countdown updates.
    private var isTeaching: Boolean = false
    // Set once the room is Close or Ended, after which showMaskContainer stops restarting the
    // timer. Nothing in this class sets it back to false.
    private var alreadyAfterTeaching: Boolean = false
    private var roomListener: RoomEventListener? = null
    // The dismiss listeners reset these popup fields to null, so a non-null value means the popup
    // is on screen.
    private var settingPopupWindow: ClassroomPopupWindow? = null

    private var areaOperationTipPopupWindow: ClassroomPopupWindow? = null
    private var maskShowAnimator: AnimatorSequenceBuilder? = null
    private var maskHideAnimator: AnimatorSequenceBuilder? = null
    // In-memory guard so the area tip triggers at most once per fragment instance, on top of the
    // persisted preference check.
    private var hasShownAreaOperationTip: Boolean = false

    // Created on first use in tryShowPoorNetworkTips; they keep the timestamps of the last 15 and
    // the last 3 poor-network reports, evicting the oldest.
    private var poorNetWorkQueue: EvictingQueue<Long>? = null
    private var poorNetWorkQueue2: EvictingQueue<Long>? = null
    // Time the poor-network toast was last shown; the starting value 0 lets the first qualifying
    // report through the cooldown.
    private var notifyPoorNetworkMs:Long = 0L

    // Lazy, so the viewModelFactory injected in onAttach is already set when the ViewModel is
    // first requested.
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(LiveMaskViewModel::class.java)
    }

    @Inject
    lateinit var roomManager: RoomService

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveMaskViewModel>

    // Start time in ms of the window area's current hidden period, or -1 when it is shown. It
    // becomes a duration log when the area is shown again or the view is destroyed.
    private var closeWindowAreaTs = -1L

    private var closeChatAreaTs = -1L

    // A single instance, so that removeCallbacks cancels exactly the copy that was posted.
    private var updatePlayProgressRunnable = UpdatePlayProgressRunnable()

    // Ends any volume or brightness drag in progress when the finger lifts.
    override fun doActionUp() {
        maskSpecificActions.finishGesture()
    }

    // Runs on the main handler and writes the minutes since class began into tv_time. It reposts
    // itself at the end of every run, even when roomInfo is null, so it stops only through
    // removeUpdateProcessCallback or once the activity is gone.
    inner class UpdatePlayProgressRunnable : Runnable {
        override fun run() {
            if (ViewUtils.isActivityGone(activity)) {
                return
            }
            val roomInfo = roomManager.roomInfoLiveData.value
            if (roomInfo != null) {
                if (roomInfo.real_begin_ts != 0L) {
                    // real_begin_ts is in seconds, hence the ×1000. With a begin of 1000 s and a
                    // current time of 1_060_000 ms, time is 60_000 ms, which getStringTime shows
                    // as 1 minute.
                    val time = System.currentTimeMillis() - roomInfo.real_begin_ts * 1000
                    // The value is negative when the device clock is behind the start time; the
                    // timer is hidden instead of showing a negative figure.
                    if (time < 0) {
                        setTimeContainerGone()
                    } else {
                        tv_time.text = getStringTime(time)
                        tv_time.visibility = View.VISIBLE
                        tv_time_sign.visibility = View.VISIBLE
                    }
                } else if (this@LiveMaskFragment.classStartTime != 0L) {
                    val entered = System.currentTimeMillis()

                    val time = entered - this@LiveMaskFragment.classStartTime

                    if (entered - roomInfo.real_begin_ts * 1000 < 0) {
                        setTimeContainerGone()
                    } else {
                        tv_time.text = getStringTime(time)
                        tv_time.visibility = View.VISIBLE
                        tv_time_sign.visibility = View.VISIBLE
                    }
                } else {
                    setTimeContainerGone()
                }
            }
            // postUpdateProgress removes any pending copy before posting, so at most one tick is
            // ever queued.
            postUpdateProgress(1000)
        }
    }

    private fun removeUpdateProcessCallback() {
        ViewUtils.getMainHandler().removeCallbacks(updatePlayProgressRunnable)
    }

    // Each of these log helpers sends one named event carrying the shared params map and flushes
    // it at once.
    private fun logDefinitionClick() {
        LogEvent.EventBuilder.obtain("epclass_resolution_click")
            .addAll(params)
            .flush()
    }

    private fun logLikeIconClick() {
        LogEvent.EventBuilder.obtain("epclass_like_icon_click")
            .addAll(params)
            .flush()
    }

    private fun logPoorNetworkTipsShow() {
        LogEvent.EventBuilder.obtain("epclass_weak_network_popup_show")
            .addAll(params)
            .flush()
    }

    private fun logSettingClick() {
        LogEvent.EventBuilder.obtain("epclass_setting_click")
            .addAll(params)
            .flush()
    }

    private fun logTrophyIconClick() {
        LogEvent.EventBuilder.obtain("epclass_trophy_icon_click")
            .addAll(params)
            .flush()
    }

    // Posted by rePostDelayedHideMask; it skips the hide if the activity is already gone.
    private val hideMaskRunnable = Runnable {
        if (ViewUtils.isActivityGone(activity)) {
            return@Runnable
        }
        hideMaskContainer()
    }

    // Removing before posting means repeated calls extend the countdown instead of stacking it, so
    // the mask hides 5 s after the last call.
    private fun rePostDelayedHideMask() {
        ViewUtils.getMainHandler().removeCallbacks(hideMaskRunnable)
        ViewUtils.getMainHandler().postDelayed(hideMaskRunnable, MASK_DISPLAY_TIME)
    }

    // Null-safe calls, because room callbacks and timer ticks can reach this after the views are
    // gone.
    private fun setTimeContainerGone() {
        tv_time?.visibility = View.GONE
        tv_time_sign?.visibility = View.GONE
    }

    // executePendingTransactions flushes an earlier show() so that findFragmentByTag can see it;
    // without this, a fast double tap could open two pickers.
    private fun showDefinitionFragment() {
        childFragmentManager.executePendingTransactions()
        if (childFragmentManager.findFragmentByTag(DEFINITION_FRAGMENT_TAG) != null) {
            return
        }
        DefinitionDialogFragment()
            .show(
                childFragmentManager,
                DEFINITION_FRAGMENT_TAG
            )
    }

    private fun showSettingFragment() {
        childFragmentManager.executePendingTransactions()
        if (childFragmentManager.findFragmentByTag(SETTING_FRAGMENT_TAG) != null) {
            return
        }
        SettingFragment().show(
            childFragmentManager,
            SETTING_FRAGMENT_TAG
        )
    }

    // Checks only the top bar's visibility, and unlike isMaskContainerShowing it ignores a running
    // hide animation.
    override fun isMaskOnShowing(): Boolean {
        return cl_mask_top.visibility == View.VISIBLE
    }

    // Pushes FloatConfig.data, which onPause filled in, to the floating-view manager once the
    // fragment stops.
    override fun onStop() {
        super.onStop()
        FloatViewManager.getOrCreate(AppHolder.application)
            .bindData(
                FloatConfig.data
            )
    }

    // Reports "not showing" while the hide animation runs, so a show request during the fade-out
    // goes ahead and cancels it. Otherwise both bars must be VISIBLE.
    private fun isMaskContainerShowing(): Boolean {
        if (maskHideAnimator?.isRunning() == true) {
            return false
        }
        if (cl_mask_top?.visibility == View.VISIBLE
            && bottom_container?.visibility == View.VISIBLE
        ) {
            return true
        }
        return false
    }

    private var trophyAnimLayer: TrophyView? = null

    // Trophy icon pulse: scales linearly 1 → 1.35 → 1 over 200 ms, and is restarted on every even
    // count in startTrophyEnableAnimation.
    private val numberChangeAnimator = ValueAnimator.ofFloat(1f, 1.35f, 1f).apply {
        interpolator = LinearInterpolator()
        duration = 200
        addUpdateListener {
            v_trophy_clickable.scaleX =
                it.animatedValue as Float
            v_trophy_clickable.scaleY =
                it.animatedValue as Float
        }
    }

    // Skipped while the trophy animation runs, because that animation raises the shown number one
    // step at a time; the real total is synced when it ends. A null total shows "0".
    private fun syncTrophyNum() {
        if (trophyAnimLayer?.isAnimating() == true) {
            return
        }
        tv_trophy_as_num.text =
            (StimulateManager.trophyTotalLive.value
                ?: 0).toString()
    }

    // If either bar is visible, the pending auto-hide is cancelled and the mask hides now.
    // Otherwise it shows, starts the 5 s countdown and logs a user-triggered show.
    override fun handleRootViewClickEvent() {
        if (cl_mask_top?.visibility == View.VISIBLE
            || bottom_container?.visibility == View.VISIBLE
        ) {
            ViewUtils.getMainHandler().removeCallbacks(hideMaskRunnable)
            hideMaskContainer()
        } else {
            showMaskContainer()
            rePostDelayedHideMask()
            logMaskShowByUserClick()
        }
    }

    // Observers use viewLifecycleOwner and touch synthetic views, so this must run after the view
    // is created.
    private fun initLiveData() {
        viewModel.roomName
            .observe(viewLifecycleOwner, Observer<String> {
                tvClassName.text = it
                tvClassName.isSelected = true
            })
        // The listener is registered with the room service, not bound to a lifecycle, so it is
        // kept in roomListener and removed in onDestroyView.
        roomManager.addEnterRoomListener(object : RoomEventListener {
            override fun onRoomStatusChanged(status: RoomCloseState) {
                // Reset first so that only the Paused branch leaves it true. The Playing branch
                // only asks the parent fragment to show the waiting tips, through the listener
                // installed in initBeforeClass.
                isTeaching = false
                when (status) {
                    is RoomCloseState.Close -> {
                        setTimeContainerGone()
                        classStartTime = 0L
                        alreadyAfterTeaching = true
                    }
                    is RoomCloseState.Ended -> {
                        setTimeContainerGone()
                        classStartTime = 0L
                        alreadyAfterTeaching = true
                    }
                    is RoomCloseState.Paused -> {
                        // Paused starts the local class clock used by the timer fallback and may
                        // trigger the one-time area tip.
                        isTeaching = true
                        classStartTime = System.currentTimeMillis()
                        tryShowAreaOperationTipPopupWindow()
                    }
                    is RoomCloseState.Playing -> {
                        (parentFragment as? ClassroomLiveFragment)?.beforeClassStateListener?.showBeforeClassTips()
                    }
                    else -> {}
                }
            }

            override fun onEnterRoom(result: Any) {
                // no-op
            }

            override fun onExitRoom(result: Any) {
                // no-op
            }
        }.also { roomListener = it })
        viewModel.onlineUserCount.observe(viewLifecycleOwner, Observer<Int> {
            tv_online_num.text =
                getString(R.string.mask_live_online_num, it)
        })
        // Syncs only when the feature is enabled and the total is above 0; otherwise the initial
        // "0" set in initView stays.
        StimulateManager.enabledLive.observe(viewLifecycleOwner, Observer {
            if (it) {
                val trophyNum = StimulateManager.trophyTotalLive.value
                if ((trophyNum ?: 0) > 0) {
                    syncTrophyNum()
                }
            }
        })
        StimulateManager.likeTotalLive.observe(viewLifecycleOwner, Observer {
            top_container_live_tv_number.text = it.toString()
        })

        // If no controller is held, no definition label updates are observed at all.
        val controller = DefinitionControllerHolder.controller
        controller?.definitionLiveData?.observe(viewLifecycleOwner, Observer {
            top_container_resolution.text =
                getString(it.nameResId)
        })

        DefinitionControllerHolder.controller?.superHighEnabledLiveData?.observe(
            viewLifecycleOwner,
            Observer {
                // The label is shown only when super-high is enabled, and
                // tryShowDefinitionFallbackSuggestion tests this same visibility.
                top_container_resolution.visibility = if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            })

        NetworkStateHelper.networkTypeLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                // Connected types show the icon and the quality text. NONE shows the icon plus a
                // tip chosen by the last known type, Wi-Fi or mobile. Any other type hides all
                // three views.
                BaseNetworkUtils.NetworkType.WIFI, BaseNetworkUtils.NetworkType.MOBILE, BaseNetworkUtils.NetworkType.MOBILE_2G, BaseNetworkUtils.NetworkType.MOBILE_3G, BaseNetworkUtils.NetworkType.MOBILE_4G -> {
                    top_container_network_ico.visibility = View.VISIBLE
                    top_container_network_tv.visibility = View.VISIBLE
                    top_container_tv_network_tips.visibility = View.GONE
                }
                BaseNetworkUtils.NetworkType.NONE -> {
                    top_container_network_ico.visibility = View.VISIBLE
                    top_container_network_tv.visibility = View.GONE
                    top_container_tv_network_tips.text = getString(
                        if (NetworkStateHelper.lastNetworkType === BaseNetworkUtils.NetworkType.WIFI)
                            R.string.network_none_last_wifi else R.string.network_none_last_mobile
                    )
                    top_container_tv_network_tips.visibility = View.VISIBLE
                }
                else -> {
                    top_container_network_ico.visibility = View.GONE
                    top_container_network_tv.visibility = View.GONE
                    top_container_tv_network_tips.visibility = View.GONE
                }
            }
            // The icon is refreshed after every type change, whichever branch ran, whenever the
            // helper returns a resource.
            NetworkStateHelper.getNetworkIconRes()?.let { resId ->
                top_container_network_ico.setImageResource(resId)
            }
        })

        NetworkStateHelper.networkQualityLiveData.observe(viewLifecycleOwner, Observer {
            NetworkStateHelper.getNetworkIconRes()?.let { resId ->
                top_container_network_ico.setImageResource(resId)
            }
            NetworkStateHelper.getQualityColor()?.let { color ->
                top_container_network_tv.setTextColor(color)
            }
            // Every quality report while the network stays poor feeds both the one-time definition
            // suggestion and the toast rate limiter.
            if(NetworkStateHelper.isContinuousPoorNetwork()){
                tryShowDefinitionFallbackSuggestion()
                tryShowPoorNetworkTips()
            }
        })

        // RTT and signal changes both recompute the screen attributes in the base class.
        NetworkStateHelper.rttLiveData.observe(viewLifecycleOwner, Observer {
            this.adjustScreenAttribute()
        })
        NetworkStateHelper.signalLevelLiveData.observe(viewLifecycleOwner, Observer {
            this.adjustScreenAttribute()
        })
    }

    // Shows the area-operation hint once per app id and user, using the stored preference plus the
    // in-memory flag. Both are updated before the popup is built, so a popup that fails to appear
    // is not retried.
    private fun tryShowAreaOperationTipPopupWindow() {
        val appId = ClassroomConfig2.instance.appId
        val uid = ClassroomConfig2.instance.accountInfo.userId()
        context?.let trigger@{ context ->
            val shouldTrigger = !hasShownAreaOperationTip && !ClassroomPrefs.isMaskAreaOperationTipShown(appId, uid)
            if (shouldTrigger.not()) {
                return@trigger
            }
            hasShownAreaOperationTip = true
            ClassroomPrefs.incrementMaskAreaOperationTipCount(appId, uid)

            // The popup sits to the right of the switch icon by its width plus 2 dp, and 4 dp
            // lower.
            val popupOffsetX = iv_window_area_switch.width + ResourceUtils.dpToPx(2, context).toInt()
            val popupOffsetY = ResourceUtils.dpToPx(4, context).toInt()
            areaOperationTipPopupWindow?.dismiss()

            // Runs 500 ms later. If the mask was hidden in the meantime, it shows it again without
            // animation, schedules the tip's dismissal after 3600 ms, fades the arrow in and
            // anchors the popup to the switch icon.
            val runnable = {
                if (!isMaskContainerShowing()) {
                    rePostDelayedHideMask()
                    showMaskContainer(false)
                }
                ViewUtils.getMainHandler().postDelayed(
                    {
                        areaOperationTipPopupWindow?.dismiss()
                    },
                    3000L + 600L
                )
                arrow?.animate()?.cancel()
                arrow?.animate()?.alpha(1f)?.setDuration(180)
                    ?.setInterpolator(LinearInterpolator())?.start()
                areaOperationTipPopupWindow = ClassroomPopupWindow.showPopup(
                    iv_window_area_switch,
                    popupOffsetX,
                    popupOffsetY,
                    5,
                    title = SpannableString(getString(R.string.area_operation_tip))
                )?.also { window ->
                    window.contentView?.setOnClickListener {
                        areaOperationTipPopupWindow?.dismiss()
                    }

                    // On any dismissal (timeout, tap, or hideMaskContainer) the field is cleared
                    // and the arrow fades out, so the arrow's alpha follows the popup.
                    window.setOnDismissListener {
                        areaOperationTipPopupWindow = null
                        arrow?.animate()?.cancel()
                        arrow?.animate()?.alpha(0f)?.setDuration(180)
                            ?.setInterpolator(LinearInterpolator())?.start()
                    }
                }
            }

            // Restarting the countdown here keeps the mask up for 5 s from now, which covers the
            // 500 ms delay and most of the tip's 3.6 s.
            rePostDelayedHideMask()
            if (!isMaskContainerShowing()) {
                showMaskContainer()
            }
            // Give the mask time to appear before anchoring the popup to it
            ViewUtils.getMainHandler().postDelayed(runnable, 500L)
        }
    }

    // Rate-limited poor-network toast. Every call records a timestamp in both queues before any
    // check, so reports that arrive during the cooldown still count toward the next trigger.
    private fun tryShowPoorNetworkTips() {
        if (poorNetWorkQueue == null) {
            poorNetWorkQueue = EvictingQueue.create(15)
        }
        poorNetWorkQueue?.offer(System.currentTimeMillis())

        if (poorNetWorkQueue2 == null) {
            poorNetWorkQueue2 = EvictingQueue.create(3)
        }
        poorNetWorkQueue2?.offer(System.currentTimeMillis())

        // At most one tip every five minutes
        if (System.currentTimeMillis() - notifyPoorNetworkMs <= 300000) {
            return
        }

        // Three poor-network reports within ten seconds
        val checkCondition1 = poorNetWorkQueue2?.size == 3
                && (System.currentTimeMillis() - (poorNetWorkQueue2?.peek() ?: 0L)) <= 10000

        if (checkCondition1) {
            ToastUtils.showToastResource(activity, R.string.poor_network_tips)
            notifyPoorNetworkMs = (System.currentTimeMillis())
            poorNetWorkQueue2?.clear()
            logPoorNetworkTipsShow()
            return
        }

        // Fifteen poor-network reports within two minutes
        val checkCondition2 = poorNetWorkQueue?.size == 15
                && (System.currentTimeMillis() - (poorNetWorkQueue?.peek() ?: 0L) ) <= 2 * 60 * 1000

        if (checkCondition2) {
            ToastUtils.showToastResource(activity, R.string.poor_network_tips)
            notifyPoorNetworkMs = System.currentTimeMillis()
            poorNetWorkQueue?.clear()
            logPoorNetworkTipsShow()
        }
    }

    // Undoes what initView and initLiveData set up: unregisters the room listener, cancels timer
    // and hide callbacks and both animators, dismisses popups, and logs any area-hidden periods
    // still open before resetting them to -1.
    override fun onDestroyView() {
        roomListener?.let { roomManager.removeEnterRoomListener(it) }
        removeUpdateProcessCallback()
        ViewUtils.getMainHandler().removeCallbacks(hideMaskRunnable)
        maskShowAnimator?.cancel()
        maskHideAnimator?.cancel()
        gestureGide.removeGuideListener()
        settingPopupWindow?.dismiss()
        areaOperationTipPopupWindow?.dismiss()
        areaController?.apply {
            val curTs = System.currentTimeMillis()
            val isTeacher = isKeynoteAndTeacherRTCSwitched
            if (closeWindowAreaTs > 0L) {
                logWindowAreaHideDuration(isTeacher, curTs - closeWindowAreaTs)
            }
            if (closeChatAreaTs > 0L) {
                logChatAreaHideDuration(isTeacher, curTs - closeChatAreaTs)
            }
            closeWindowAreaTs = -1
            closeChatAreaTs = -1
        }
        (ServiceManager.getService(ITextureView::class.java) as TextureViewImpl).removeTextureViewListener()
        super.onDestroyView()
    }

    // Does nothing while trophies animate or a hide is already running. Otherwise it dismisses
    // both popups, cancels a running show, fades both bars from alpha 1 to 0 and sets them GONE
    // when the fade ends.
    private fun hideMaskContainer() {
        if (trophyAnimLayer?.isAnimating() == true) {
            return
        }
        if (maskHideAnimator?.isRunning() == true) {
            return
        }
        settingPopupWindow?.dismiss()
        areaOperationTipPopupWindow?.dismiss()
        maskShowAnimator?.cancel()
        // The builder is created on first use and reused for every later hide.
        maskHideAnimator = maskHideAnimator ?: quickAnimate {
            onUpdate { fraction ->
                cl_mask_top?.alpha = 1f - fraction
                bottom_container?.alpha = 1f - fraction
            }
            setOnEnd {
                cl_mask_top?.visibility = View.GONE
                bottom_container?.visibility = View.GONE
            }
        }

        // When there is no builder or startSequence yields null, the final state is applied at
        // once, including ±50 dp offsets that the fallback in showMaskContainer resets to 0.
        maskHideAnimator?.startSequence() ?: run {
            cl_mask_top.alpha = 0f
            cl_mask_top.translationY = -ResourceUtils.dpToPx(50, cl_mask_top.context)
            bottom_container.alpha = 0f
            bottom_container.translationY =
                    ResourceUtils.dpToPx(50, cl_mask_top.context)
            cl_mask_top?.visibility = View.GONE
            bottom_container?.visibility = View.GONE
        }
        tv_network_fallback_tips?.visibility = View.GONE
        // Timer ticks stop while the mask is hidden, and showMaskContainer restarts them.
        removeUpdateProcessCallback()
    }

    // One-time suggestion to drop to standard definition. It appears only when the label is
    // visible, super-high is enabled and the current definition is DEF_HIGH, and the preference is
    // marked before the tip shows.
    private fun tryShowDefinitionFallbackSuggestion() {
        val appId = ClassroomConfig2.instance.appId
        val uid = ClassroomConfig2.instance.accountInfo.userId()
        context?.let { context ->
            val shouldShow = if (ClassroomPrefs.isDefinitionFallbackSuggestionShown(appId, uid)) {
                false
            } else {
                top_container_resolution.visibility == View.VISIBLE
                    && DefinitionControllerHolder.controller?.superHighEnabledLiveData?.value == true
                    && DefinitionControllerHolder.controller?.definitionLiveData?.value == Definition.DEF_HIGH
            }
            if (!shouldShow) {
                return@let
            }
            ClassroomPrefs.markDefinitionFallbackSuggestionShown(appId, uid)

            // Shows the mask without animation and restarts the 5 s hide timer. The tip text hides
            // itself after 3 s, or earlier with the mask.
            ViewUtils.getMainHandler().removeCallbacks(hideMaskRunnable)
            showMaskContainer(false)
            ViewUtils.getMainHandler().postDelayed(
                hideMaskRunnable,
                MASK_DISPLAY_TIME
            )

            tv_network_fallback_tips.text = context.getString(
                R.string.definition_fallback_suggestion,
                context.getString(Definition.DEF_STANDARD.nameResId)
            )
            tv_network_fallback_tips.visibility = View.VISIBLE
            ViewUtils.getMainHandler().postDelayed(
                {
                    if (ViewUtils.isActivityGone(activity)) {
                        return@postDelayed
                    }
                    tv_network_fallback_tips?.visibility = View.GONE
                },
                3000
            )
        }
    }

    // With no parent fragment, only focusability is set; gestures, listeners and the trophy layer
    // are left unwired.
    override fun initView() {
        maskContainer.isFocusableInTouchMode = true
        if (parentFragment == null) {
            return
        }

        // A single click from the volume/brightness gesture toggles the mask before the default
        // handling runs.
        maskSpecificActions = VolumeBrightnessGesture(activity)
        maskSpecificActions.listener = object : EmptyGestureListener() {
            override fun singleClickEvent() = run { handleRootViewClickEvent();super.singleClickEvent()   }
        }

        // Touches fed in by handleRootViewTouchEvent reach this detector, then maskGesture, which
        // forwards them to maskSpecificActions as its callback.
        mSingleFingerDetector = GestureDetectorCompat(context, maskGesture)
        maskGesture.callback = maskSpecificActions

        val textureView = ServiceManager.getService(ITextureView::class.java)
        (textureView as TextureViewImpl).addTextureViewListener(
            this as TextureMask
        )

        // Monospace gives every digit the same width in the counters. A failure is reported
        // through ensureNotReachHere instead of being rethrown.
        try {
            tv_online_num.typeface = Typeface.MONOSPACE
            tv_time.typeface = Typeface.MONOSPACE
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }

        // Cancels the pending auto-hide and hides the bars before passing the back press to the
        // activity.
        btnExit.setOnClickListener {
            ViewUtils.getMainHandler().removeCallbacks(hideMaskRunnable)
            hideMaskContainer()
            activity?.onBackPressed()
        }
        iv_settings.setOnClickListener {
            settingPopupWindow?.dismiss()
            showSettingFragment()
            hideMaskContainer()
            logSettingClick()
        }
        // An empty click listener makes the bottom bar clickable, so taps on it are consumed and
        // do not reach the views behind it.
        bottom_container.setOnClickListener {}
        v_trophy_clickable.setOnClickListener {
            showStimulateRankFragment(AwardCurrency.AwardCurrencyTrophy)
            logTrophyIconClick()
        }
        top_container_like.setOnClickListener {
            showStimulateRankFragment(AwardCurrency.AwardCurrencyLike)
            logLikeIconClick()
        }
        // Starting value, later overwritten by syncTrophyNum and by the trophy animation.
        tv_trophy_as_num.text = "0"
        // Only standard or higher definitions open the picker; any other definition shows a toast
        // and extends the mask. The click is logged in every case, even when there is no
        // controller or value.
        top_container_resolution.setOnClickListener { view ->
            DefinitionControllerHolder
                .controller
                ?.definitionLiveData
                ?.value
                ?.let {
                    if (it.isStandardOrHigh()) {
                        showDefinitionFragment()
                        hideMaskContainer()
                    } else {
                        ToastUtils.showToast(view.context, getString(R.string.definition_switch_unsupported))
                        rePostDelayedHideMask()
                    }
                }
            logDefinitionClick()
        }
        // Toggles the window area and sets the icon to match the new state. Hiding stores the
        // start time; showing logs the hidden duration if one was open and resets it to -1.
        // Example: hidden at 10_000 ms and shown at 25_000 ms logs 15_000.
        iv_window_area_switch.setOnClickListener {
            rePostDelayedHideMask()
            areaController?.apply {
                val targetShow = isAreaVisible(ClassroomArea.WindowArea).not()
                setAreaVisible(ClassroomArea.WindowArea, targetShow)
                iv_window_area_switch.setImageResource(if (targetShow) R.drawable.ic_window_area_show else R.drawable.ic_window_area_hide)

                val isTeacher = isKeynoteAndTeacherRTCSwitched
                logWindowAreaSwitchClick(isTeacher, targetShow.not())
                closeWindowAreaTs = if (targetShow) {
                    if (closeWindowAreaTs > 0L) {
                        logWindowAreaHideDuration(isTeacher, System.currentTimeMillis() - closeWindowAreaTs)
                    }
                    -1L
                } else {
                    System.currentTimeMillis()
                }
            }
        }
        // The same toggle and duration bookkeeping for the interaction area, except that it is
        // ignored while the trophy animation runs.
        top_container_trophy_oparation.setOnClickListener {
            rePostDelayedHideMask()
            areaController?.apply {
                if (trophyAnimLayer?.isAnimating() == true) return@apply

                val targetShow = isAreaVisible(ClassroomArea.InteractArea).not()
                setAreaVisible(ClassroomArea.InteractArea, targetShow)
                top_container_trophy_oparation.setImageResource(if (targetShow) R.drawable.ic_chat_area_show else R.drawable.ic_chat_area_hide)

                val isTeacher = isKeynoteAndTeacherRTCSwitched
                logChatAreaSwitchClick(isTeacher, targetShow.not())
                closeChatAreaTs = if (targetShow) {
                    if (closeChatAreaTs > 0L) {
                        logChatAreaHideDuration(isTeacher, System.currentTimeMillis() - closeChatAreaTs)
                    }
                    -1L
                } else {
                    System.currentTimeMillis()
                }
            }
        }

        // The trophy layer is kept only if the area controller accepts it as a top layer.
        // Otherwise trophyAnimLayer stays null, and startTrophyEnableAnimation returns at once.
        context?.let { context ->
            val view = TrophyView(context)
            if (areaController?.addTopLayer(view) == true) {
                trophyAnimLayer = view
            }
        }

        // The mask shows on entry and then hides by itself after 5 s.
        showMaskContainer()
        rePostDelayedHideMask()
    }

    // Before super.onPause, copies course, lesson, teacher and room fields into FloatConfig.data
    // with empty-string fallbacks, and marks it hidden, unpinned and auto-hiding; onStop then
    // binds it.
    override fun onPause() {
        FloatConfig.data.apply {
            name = (activity as? ClassroomActivity)?.getCourseId() ?: ""
            subtitle = (activity as? ClassroomActivity)?.getLessonId() ?: ""
            coverUrl = roomManager.roomInfoLiveData.value?.teacher_avatar ?: ""
            tag = roomManager.roomInfoLiveData.value?.room_name ?: ""
            isVisible = false
            isPinned = false
            autoHide = true
            shareUrl = roomManager.roomInfoLiveData.value?.teacher_name ?: ""
            imageUrl = roomManager.roomInfoLiveData.value?.teacher_id ?: ""
            (activity as? ClassroomActivity)?.let {
                // Builds the video address from the course id, room id and lesson id; only when
                // the activity is a ClassroomActivity.
                videoUrl = "example-app://classroom.example/live?course_id=" + it.getCourseId() + "&class_type=large&room_id=" + (roomManager.roomInfoLiveData.value?.room_id
                    ?: "") + "&lesson_id=" + it.getLessonId()
            }
        }
        super.onPause()
    }

    override fun doOnDown(event: MotionEvent?) {
        maskGesture.onDown(event)
    }

    override fun doOnLongPress(event: MotionEvent?) {
        maskGesture.onLongPress(event)
    }

    override fun doOnSingleTapConfirmed(event: MotionEvent?) {
        maskGesture.onSingleTapConfirmed(event)
    }

    // Removes before posting so only one tick is queued. A delay of 0 runs the first tick on the
    // next pass of the main loop.
    private fun postUpdateProgress(delay: Long) {
        ViewUtils.getMainHandler().removeCallbacks(updatePlayProgressRunnable)
        ViewUtils.getMainHandler().postDelayed(updatePlayProgressRunnable, delay)
    }

    // Uses the same de-duplication as the other dialogs and passes the initial tab as the
    // serializable "initial_currency".
    private fun showStimulateRankFragment(currency: AwardCurrency) {
        childFragmentManager.executePendingTransactions()
        if (childFragmentManager.findFragmentByTag(STIMULATE_RANK_FRAGMENT_TAG) != null) {
            return
        }
        val dialogFragment = StimulateRankFragment()
        dialogFragment.arguments = Bundle().apply {
            putSerializable("initial_currency", currency)
        }
        dialogFragment.show(childFragmentManager, STIMULATE_RANK_FRAGMENT_TAG)
    }

    override fun doOnDoubleTap(event: MotionEvent?): Boolean {
        return maskGesture.onDoubleTap(event)
    }

    // Fetches the user list 2 s after the activity is created, and skips the fetch if the activity
    // is gone by then.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewUtils.getMainHandler().postDelayed(
            {
                if (ViewUtils.isActivityGone(activity)) {
                    return@postDelayed
                }
                viewModel.fetchUserList()
            }, 2*1000L)
    }

    // Injecting before super.onAttach means roomManager and viewModelFactory are set for every
    // later lifecycle step.
    override fun onAttach(context: Context) {
        ComponentFinder.find(LiveMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    // Turns ms into "mm:ss", or "hh:mm:ss" once an hour has passed. Example: 3_725_000 gives hour
    // 1, minute 2, second 5 → "01:02:05"; 65_000 gives "01:05". Integer division drops partial
    // seconds.
    private fun formatTime(time: Long): String {
        val second = time / 1000 % 60
        val minute = time / 1000 / 60 % 60
        val hour = time / 1000 / 60 / 60
        return if (0L == hour) {
            String.format(Locale.CHINA, "%02d:%02d", minute, second)
        } else {
            String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
        }
    }

    // cost / 1000 is integer division before the ceiling is taken: 60_999 ms → 60 s → 1.0 → 1
    // minute, 61_999 ms → 61 s → 1.0167 → 2 minutes, and 0 stays 0.
    private fun getStringTime(cost: Long): String {
        // Elapsed whole seconds, rounded up to minutes
        return String.format(Locale.CHINA, getString(R.string.mask_live_current_time),
            (Math.ceil(cost / 1000 / 60.0)).toInt())
    }

    // A second finger going down returns false, so the event is not handled here. ACTION_UP ends
    // any volume/brightness drag, and the single-finger detector only receives events when no
    // screen is being shared.
    fun handleRootViewTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return false
        }
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            maskSpecificActions.finishGesture()
        }
        return if (!isSharingScreen) {
            mSingleFingerDetector.onTouchEvent(event)
        } else {
            false
        }
    }

    // Shows the text in a popup under the settings icon, offset by half the icon's width and 4 dp
    // upward. If the mask is hidden, it shows it first and waits 500 ms before anchoring; it
    // always restarts the hide countdown.
    fun showSettingPopupWindow(content: String) {
        rePostDelayedHideMask()
        val popupOffsetX = iv_settings.width / 2
        val popupOffsetY = context?.let { -ResourceUtils.dpToPx(4, it).toInt() } ?: 0
        settingPopupWindow?.dismiss()

        val runnable = {
            settingPopupWindow = ClassroomPopupWindow.showPopup(
                iv_settings,
                popupOffsetX,
                popupOffsetY,
                2,
                178,
                SpannableString(content)
            )?.also { window ->
                window.contentView?.setOnClickListener {
                    settingPopupWindow?.dismiss()
                }

                window.setOnDismissListener {
                    settingPopupWindow = null
                }
            }
        }

        if (!isMaskContainerShowing()) {
            showMaskContainer()
            ViewUtils.getMainHandler().postDelayed(runnable, 500L)
        } else {
            runnable()
        }
    }

    // Returns if there is no layer, the layer has no parent, or it is already animating. At start
    // it posts (this, true) to resetEvent, cancels the auto-hide and shows the mask. Each trophy
    // raises the shown number by one and pulses on even counts. At the end it restarts the
    // countdown, posts (this, false) and syncs the real total.
    fun startTrophyEnableAnimation(times: Int) {
        (trophyAnimLayer ?: return).let { thiz ->
            if (!thiz.hasParentView()) return@let
            if (thiz.isAnimating()) return@let

            thiz.showTrophies(
                times,
                v_trophy_clickable,
                {
                    StimulateManager.resetEvent.value = this to true
                    ViewUtils.getMainHandler().removeCallbacks(hideMaskRunnable)
                    showMaskContainer()
                },
                { finished ->
                    tv_trophy_as_num.text =
                        ((tv_trophy_as_num.text.toString().toIntOrNull()
                            ?: 0) + 1).toString()
                    // Pulses on even counts only, e.g. counts 2 and 4 but not 1 and 3.
                    if (finished % 2 == 0) {
                        numberChangeAnimator.cancel()
                        numberChangeAnimator.start()
                    }
                },
                {
                    rePostDelayedHideMask()
                    StimulateManager.resetEvent.postValue(this to false)
                    syncTrophyNum()
                }
            )
        }
    }


    // Does nothing if the mask is already showing, a show is running, or the activity is finishing
    // or destroyed. Otherwise it cancels any running hide and fades both bars in, setting them
    // VISIBLE when the fade starts.
    private fun showMaskContainer(isAnimation: Boolean = true) {
        if (maskShowAnimator?.isRunning() == true) {
            return
        }
        if (isMaskContainerShowing()) {
            return
        }
        if (activity?.isFinishing == true || activity?.isDestroyed == true) {
            return
        }

        maskHideAnimator?.cancel()
        maskShowAnimator = maskShowAnimator ?: quickAnimate {
            onUpdate { fraction ->
                cl_mask_top?.alpha = fraction
                bottom_container?.alpha = fraction
            }
            setOnStart {
                cl_mask_top?.visibility = View.VISIBLE
                bottom_container?.visibility = View.VISIBLE
            }
        }
        // run yields null when isAnimation is false, which forces the elvis branch that sets alpha
        // 1, translation 0 and VISIBLE at once.
        maskShowAnimator?.run {
            if (isAnimation) this else null
        }?.startSequence() ?: run {
            cl_mask_top.alpha = 1f
            cl_mask_top.translationY = 0f
            bottom_container.alpha = 1f
            bottom_container.translationY = 0f
            cl_mask_top.visibility = View.VISIBLE
            bottom_container.visibility = View.VISIBLE
        }
        // Each show restarts the timer tick unless the class has already ended.
        if (!alreadyAfterTeaching) {
            postUpdateProgress(0)
        }

        // Every time the mask shows, the online user list is refreshed as well.
        viewModel.fetchUserList()

    }

    // In these area log helpers, type is teacher or not_teacher according to
    // isKeynoteAndTeacherRTCSwitched, and duration is in ms.
    private fun logChatAreaHideDuration(isTeacher: Boolean, duration: Long) {
        LogEvent.EventBuilder.obtain("epclass_discuss_hide_duration")
            .addString("type", if (isTeacher) "teacher" else "not_teacher")
            .addLong("duration", duration)
            .addAll(params)
            .flush()
    }

    private fun logChatAreaSwitchClick(isTeacher: Boolean, isOpen: Boolean) {
        LogEvent.EventBuilder.obtain("epclass_discuss_hide_click")
            .addString("type", if (isTeacher) "teacher" else "not_teacher")
            .addString("status", if (isOpen) "open" else "close")
            .addAll(params)
            .flush()
    }

    private fun logWindowAreaHideDuration(isTeacher: Boolean, duration: Long) {
        LogEvent.EventBuilder.obtain("epclass_window_hide_duration")
            .addString("type", if (isTeacher) "teacher" else "not_teacher")
            .addLong("duration", duration)
            .addAll(params)
            .flush()
    }

    private fun logWindowAreaSwitchClick(isTeacher: Boolean, isOpen: Boolean) {
        LogEvent.EventBuilder.obtain("epclass_window_hide_click")
            .addString("type", if (isTeacher) "teacher" else "not_teacher")
            .addString("status", if (isOpen) "open" else "close")
            .addAll(params)
            .flush()
    }

    // Base view setup runs first, then the observers, then the before-class listener, which needs
    // the parent fragment.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLiveData()
        initBeforeClass()
    }

    // Installs a listener on the parent ClassroomLiveFragment. Tips are shown only if currently
    // hidden and hidden only if currently visible, and countdown updates are formatted with
    // formatTime but ignored while isTeaching is true.
    private fun initBeforeClass() {
        (parentFragment as? ClassroomLiveFragment)?.beforeClassStateListener = object : ClassroomLiveFragment.BeforeClassStateListener {
            override fun showBeforeClassTips() {
                if (tv_tips_waiting == null || tv_tips_waiting.visibility == View.VISIBLE) {
                    return
                }
                tv_tips_waiting?.visibility = View.VISIBLE
                tv_tips_waiting_tips?.visibility = View.VISIBLE
            }

            override fun hideBeforeClassTips() {
                if (tv_tips_waiting?.visibility != View.VISIBLE) {
                    return
                }
                tv_tips_waiting?.visibility = View.GONE
                tv_tips_waiting_tips?.visibility = View.GONE
            }

            override fun updateBeforeClassTime(time: Long) {
                if(isTeaching){
                    return
                }
                if(tv_tips_waiting_tips != null && tv_tips_waiting_tips.visibility != View.VISIBLE){
                    tv_tips_waiting_tips?.visibility = View.VISIBLE
                }
                tv_tips_waiting_tips?.text = formatTime(time)

            }
        }
    }

    // Any scale gesture closes the gesture-guide animation if it is playing, then stores the scale
    // in the GestureSizer singleton.
    public override fun doActionOnScale(mScaleX: Float, mScaleY: Float) {
        if (gestureGide.isLottieShowIng()) {
            gestureGide.closeLottie()
        }

        GestureSizer.scaleX = mScaleX
        GestureSizer.scaleY = mScaleY
    }

    // Scrolls are passed to maskGesture, and its result tells the caller whether the scroll was
    // consumed.
    public override fun doOnScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        return maskGesture.onScroll(e1, e2, distanceX, distanceY)
    }
}
