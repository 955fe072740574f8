/*
 * Shows the summary screen after a live broadcast ends and sends the presenter's lag feedback to
 * LiveBroadcastTracker. On create it sets up the close button and observes liveRoomInfo on
 * LiveBroadcastEndViewModel. It then asks the view model to load data for the room and teacher ids
 * read from the launching intent, and binds each response into the cover images, duration, counts
 * and close reason. If the intent's show_lag_dialog flag is set, it shows the classroom service's
 * lag dialog, whose two callbacks go through the static submitLagState and submitOptions helpers
 * to the tracker. Nearly every method first calls PatchProxy.proxy with the shared
 * changeQuickRedirect and returns early when the result reports isSupported.
 */
package com.bytedance.ep.m_live_broadcast

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_classroom.IClassroomService
import com.bytedance.ep.i_classroom.lag.LagDialogListener
import com.bytedance.ep.m_live_broadcast.util.LiveBroadcastTracker
import com.bytedance.ep.m_live_broadcast.viewmodel.LiveBroadcastEndViewModel
import com.bytedance.ep.rpc_idl.model.ep.roomapi.GetConvenientLiveRoomInfoResponse
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.statusbar.StatusBarHelper
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.Pair

class LiveBroadcastEndActivity : BaseActivity() {
    /**
     * Built by the activity-scoped viewModels delegate and resolved only on first access in
     * getViewModel, so observing and loading use the same view model instance.
     */
    private val viewModelLazy: Lazy<LiveBroadcastEndViewModel> = viewModels()

    companion object {
        // Shared by every method here. Each passes it to PatchProxy.proxy with its own id, and
        // when the result reports isSupported the method skips its body, returning proxy.result
        // where it has a return value.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Runs the real onStop and then forces a pre-draw pass on the decor view,
         * ignoring any error it raises.
         */
        @JvmStatic
        fun refreshDecorView(activity: LiveBroadcastEndActivity) {
            activity.callSuperOnStop()
            // The pre-draw dispatch happens only when EnterTransitionCrashOptimizer returns a
            // context and the device runs API 21 or higher; otherwise onStop does nothing beyond
            // the plain super call.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        // Static helpers like this one pass null as the PatchProxy target and true as the flag,
        // whereas instance methods pass this and false.
        private fun onCloseClicked(
            self: LiveBroadcastEndActivity,
            v: View
        ) {
            val proxy = PatchProxy.proxy(arrayOf(self, v), null, changeQuickRedirect, true, 14257)
            if (proxy.isSupported) {
                return
            }
            self.finish()
        }

        // Receives every value the liveRoomInfo observer delivers, so it can run several times,
        // overwriting the views each time.
        private fun bindRoomInfo(self: LiveBroadcastEndActivity, it: GetConvenientLiveRoomInfoResponse) {
            val proxy = PatchProxy.proxy(arrayOf(self, it), null, changeQuickRedirect, true, 14249)
            if (proxy.isSupported) {
                return
            }
            // Only the first URL of each image list is used; a missing cover, an empty list or an
            // absent entry yields a null URL.
            self.findViewById<SimpleDraweeView>(R.id.sdv_cover)
                .setImageURI(it.roomCover?.urlList?.firstOrNull()?.url)
            self.findViewById<SimpleDraweeView>(R.id.sdv_cover_blur)
                .setImageURI(it.roomCoverBlur?.urlList?.firstOrNull()?.url)

            // duration is multiplied by 1000 before formatDurationHms, and the result is inserted
            // into the live_broadcast_duration string resource.
            self.findViewById<TextView>(R.id.tv_duration)
                .text = self.getString(R.string.live_broadcast_duration, DateTimeUtils.formatDurationHms(it.duration * 1000))

            // Both counts go through formatCount, so 850 viewers shows as "850" and 2500 comments
            // as "2.50k".
            self.findViewById<TextView>(R.id.tv_viewer_count)
                .text = self.formatCount(it.numEnterPersonTimes)

            self.findViewById<TextView>(R.id.tv_comment_count)
                .text = self.formatCount(it.numComments)

            self.findViewById<TextView>(R.id.tv_close_reason)
                .text = it.closeReason
        }

        @JvmStatic
        fun submitOptions(self: LiveBroadcastEndActivity, options: List<Pair<String, String>>) {
            val proxy = PatchProxy.proxy(arrayOf(self, options), null, changeQuickRedirect, true, 14259)
            if (proxy.isSupported) {
                return
            }
            self.reportOptions(options)
        }

        // Called from the lag dialog's toggle callback; it passes the flag unchanged to
        // reportBroadcastEnd.
        @JvmStatic
        fun submitLagState(self: LiveBroadcastEndActivity, isLag: Boolean) {
            // booleans are handed to the patch dispatcher as bytes
            val proxy = PatchProxy.proxy(arrayOf<Any?>(self, (if (isLag) 1 else 0).toByte()), null, changeQuickRedirect, true, 14260)
            if (proxy.isSupported) {
                return
            }
            self.reportBroadcastEnd(isLag)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_live_broadcast_end
    }

    fun callSuperOnStop(){
        super.onStop()
    }

    /**
     * super.onStop is not called here directly but through refreshDecorView, which calls
     * callSuperOnStop before its pre-draw step.
     */
    override fun onStop() {
        LiveBroadcastEndActivity.refreshDecorView(this)
    }

    /**
     * The user id is null when the account service or the current user is absent; the room id
     * comes from the intent extra and may also be null.
     */
    private fun reportBroadcastEnd(isLagGood: Boolean){
        if (PatchProxy.proxy(arrayOf<Any?>((if (isLagGood) 1 else 0).toByte()), this, changeQuickRedirect, false, 14246).isSupported) {
            return
        }
        LiveBroadcastTracker.reportEndFeedback(
            ServiceManager.getService(IAccountService::class.java)?.getCurUser()?.userId?.toString(),
            getRoomId(),
            isLagGood
        )
    }

    /**
     * Runs once per onLagInfoReceived callback and sends the whole selection in a single tracker
     * call.
     */
    private fun reportOptions(options: List<Pair<String, String>>) {
        if (PatchProxy.proxy(arrayOf<Any?>(options), this, changeQuickRedirect, false, 14252).isSupported) {
            return
        }
        LiveBroadcastTracker.reportLagFeedbackOption(
            roomId = getRoomId(),
            teacherId = getTeacherId(),
            teacherName = getTeacherName(),
            option = options.foldIndexed("") { index, acc, pair ->
                if (index == 0) {
                    acc + pair.second
                } else {
                    "$acc,${pair.second}"
                }
            }
        )
    }


    /**
     * Below 1000 the number is shown as is. Below 10000 it is divided by 1000 and shown with two
     * decimals and a k suffix, so 1234 gives "1.23k". From 10000 up it is divided by 10000 with a
     * w suffix, so 12345 gives "1.23w". String.format uses the default locale, so the decimal
     * separator can vary.
     */
    private fun formatCount(count: Long): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(count), this, changeQuickRedirect, false, 14261)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return when {
            count < 1000 -> "$count"
            count < 10000 -> "${String.format("%.2fk", count / 1000f)}"
            else -> "${String.format("%.2fw", count / 10000f)}"
        }
    }

    private fun getViewModel(): LiveBroadcastEndViewModel {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14254)
        if (proxy.isSupported) {
            return proxy.result as LiveBroadcastEndViewModel
        } else {
            return viewModelLazy.value
        }

    }

    /**
     * Each of these intent getters returns null when the launching intent lacks the extra; room
     * and teacher ids feed both loadRoomInfo and the tracker calls.
     */
    private fun getRoomId(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14258)
        if (proxy.isSupported) {
            return proxy.result as String?
        } else {
            return intent.getStringExtra("room_id")
        }

    }

    private fun getTeacherId(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14247)
        if (proxy.isSupported) {
            return proxy.result as String?
        } else {
            return intent.getStringExtra("teacher_id")
        }

    }

    private fun getTeacherName(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14250)
        if (proxy.isSupported) {
            return proxy.result as String?
        } else {
            return intent.getStringExtra("teacher_name")
        }

    }

    /**
     * Defaults to false, so the lag dialog appears only when the launcher explicitly sets
     * show_lag_dialog.
     */
    private fun shouldShowLagDialog(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14253)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        } else {
            return intent.getBooleanExtra("show_lag_dialog", false)
        }

    }

    private fun initCloseButton() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14255).isSupported) {
            return
        }
        // Clicking delegates to onCloseClicked, which finishes the activity unless PatchProxy
        // reports isSupported.
        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { onCloseClicked(this, it) }
    }

    private fun observeRoomInfo() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14251).isSupported) {
            return
        }
        // The observer is bound to this activity's lifecycle, so bindRoomInfo runs only while the
        // activity is active, and the observer is removed when the activity is destroyed.
        getViewModel().liveRoomInfo.observe(this) { bindRoomInfo(this, it)
        }
        // Missing room or teacher id extras are passed to the view model as null.
        getViewModel().loadRoomInfo(getRoomId(), getTeacherId())
    }

    private fun showLagDialogIfNeeded() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14256).isSupported) {
            return
        }
        if (shouldShowLagDialog()) {
            // If the classroom service is not registered, the safe call skips the dialog without
            // error.
            ServiceManager.getService(IClassroomService::class.java)?.showLagDialog(this,
                object : LagDialogListener {
                    // Here the listener object, not the activity, is the PatchProxy target; the
                    // boolean is sent as a byte, as in the companion helpers.
                    override fun onLagDialogToggled(boolean: Boolean) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>((if (boolean) 1 else 0).toByte()),
                                this,
                                changeQuickRedirect,
                                false,
                                14242
                            ).isSupported
                        ) {
                            return
                        }
                        submitLagState(this@LiveBroadcastEndActivity,boolean)

                    }

                    // The pair list is passed on whole; reportOptions keeps only each pair's
                    // second value.
                    override fun onLagInfoReceived(list: List<Pair<String, String>>) {
                        if (PatchProxy.proxy(
                                arrayOf<Any?>(list),
                                this,
                                changeQuickRedirect,
                                false,
                                14243
                            ).isSupported
                        ) {
                            return
                        }
                        submitOptions(this@LiveBroadcastEndActivity,list)

                    }

                }
            )
        }

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Each trace opens with true and closes with false; the early-return path emits the
        // closing trace itself, so every opening trace is matched.
        ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onCreate", true);
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 14248).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        // The setup calls run after super.onCreate in a fixed order: close button, then room info
        // observation and loading, then the optional lag dialog.
        StatusBarHelper.setStatusBarMode(window, true)
        initCloseButton()
        observeRoomInfo()
        showLagDialogIfNeeded()
        ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onCreate", false);
    }

    /**
     * onResume and onStart only wrap the super call in an opening and a closing trace.
     */
    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_live_broadcast.LiveBroadcastEndActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }


}
