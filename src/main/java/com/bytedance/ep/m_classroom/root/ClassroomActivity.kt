/*
 * Runs one classroom session, live or playback, from a routed launch intent. onCreate reads the
 * room, course and lesson identifiers from the intent and takes the scene from the URI path. It
 * then attaches the classroom fragment directly, except for unpurchased playback, which first
 * fetches a trial token from the room API. Once the fragment is attached, the activity serves as
 * its room event listener: it records enter and exit times, reports close states to
 * ClassroomService and schedules an exit on kick-out. A background message listener, registered in
 * onCreate and removed in onDestroy, forces the user out when a refund is applied for on the
 * current course. finish and onStop add exit notification, stuck-feedback reporting and a
 * review-dialog prompt around the normal lifecycle.
 */
package com.bytedance.ep.m_classroom.root

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.basebusiness.classroom.util.ClassroomRoomInfo
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.basebusiness.dialog.app_store_review.AppStoreReviewHelper
import com.bytedance.ep.basebusiness.dialog.app_store_review.ReviewDialogHost
import com.bytedance.ep.basebusiness.dialog.inside.DialogQueueManager
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.uikit.base.toast.ToastHelper
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.debug.AppLogDebugUtil
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.i_ws_channel.entry.BackgroundMessage
import com.bytedance.ep.i_ws_channel.entry.BackgroundTaskOrderStatus
import com.bytedance.ep.i_ws_channel.entry.OrderStatusChangeMsg
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.feedback.kadun.ClassroomFeedbackActivity
import com.bytedance.ep.m_classroom.feedback.kadun.FeedbackCommonInfo
import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.quality.QualityStatLogger
import com.bytedance.ep.m_classroom.scene.RoomEnterTracker
import com.bytedance.ep.m_classroom.scene.shell.ClassroomFragment
import com.bytedance.ep.m_classroom.service.ClassroomService
import com.bytedance.ep.m_classroom.utils.ClassroomSettings
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.bytedance.ep.rpc_idl.rpc.RoomApiService
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.dialog.AlertDialogHelper
import com.bytedance.ep.uikit.base.dialog.showImmersive
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.router.Router
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.edu.classroom.base.utils.DeviceUtils2
import com.edu.classroom.core.Scene
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState
import com.google.gson.Gson
import edu.drariza.common.ClientType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Implements ReviewDialogHost through onScoreSelected and RoomEventListener through onEnterRoom,
 * onExitRoom and onRoomStatusChanged; the fragment receives this instance as its room event
 * listener.
 */
class ClassroomActivity :
        FragmentActivity(R.layout.activity_classroom),
        ReviewDialogHost, RoomEventListener {

    /**
     * onRequestPermissionsResult compares against this code, and a match attaches the fragment
     * without inspecting grantResults.
     */
    private val requestCode = 100
    /**
     * Holds the trial token set by requestTokenTrial and passed to the fragment through setToken;
     * it stays empty for live and purchased playback.
     */
    private var extraParam = ""
    private var enterFrom = ""
    private var purchased = false
    /**
     * Holds the last state from onRoomStatusChanged; while it is null, isNormalClose treats the
     * session as normally closed.
     */
    private var roomStatus: RoomCloseState? = null
    /**
     * Kept as the raw extra; addClassroomFragment parses it with toLongOrNull and falls back to 0
     * when it is absent or not numeric.
     */
    private var linkMicBeginTime: String? = null

    /**
     * Captured when the instance is constructed so onDestroy can tell whether eye protection was
     * switched on during the session.
     */
    private var eyeProtection = EyeProtectionManager.isEyeProtectionActivated()
    /**
     * Changed only through setWindowFocused, not by onWindowFocusChanged; reportStop reads it to
     * decide on the review prompt.
     */
    private var windowFocused = false
    fun isWindowFocused() = windowFocused


    /**
     * Wraps the platform intent through Router once and stores the result with setIntent, so later
     * calls return the same wrapped instance; every intent read in this class goes through here.
     */
    override fun getIntent(): Intent {
        val intent = super.getIntent()
        if (Router.isWrappedIntent(intent)) {
            return intent
        }

        val result = Router.wrapIntent(intent)
        setIntent(result)
        return result
    }

    fun setCourseInfo(courseInfo: String) {
        this.courseInfo = courseInfo
    }

    /**
     * Kept as a property so the same lambda instance is passed to both register and unregister. It
     * ignores other message types and other courses; getCourseId().toLong() throws if the course
     * id is missing or not numeric.
     */
    private val wsMessageListener: (BackgroundMessage) -> Unit = listener@{ backgroundMsg ->
        fun report() {
            ClassroomLogger.reportInvalidLessonToast(buildLogParams())
        }

        if (backgroundMsg is OrderStatusChangeMsg) {
            if (backgroundMsg.getCourseId() != getCourseId().toLong()) {
                return@listener
            }

            // 申退
            if (backgroundMsg.getOrderStatus() == BackgroundTaskOrderStatus.ApplyRefund.getValue()) {
                report()

                // The confirm action finishes the activity and returns true.
                val dialog = AlertDialogHelper.createDialog(
                        this@ClassroomActivity,
                        getString(R.string.classroom_refund_dialog_content),
                        null,
                        null,
                        getString(R.string.classroom_refund_dialog_confirm)
                ) {
                    finish()
                    true
                }
                // Not cancelable, so leaving the dialog ends the session.
                dialog.setCancelable(false)
                dialog.showImmersive(true)
            }
        }
    }

    private fun registerWsListener() {
        ServiceManager.getService(IWsChannelService::class.java).registerBackgroundMsgReceiveListener(wsMessageListener)
    }

    private fun unregisterWsListener() {
        ServiceManager.getService(IWsChannelService::class.java).unRegisterBackgroundMsgReceiveListener(wsMessageListener)
    }

    private var roomId: String? = null
    /**
     * Each nullable field below has a getter that throws UninitializedPropertyAccessException
     * while it is null. Code that may run before the intent is parsed, such as finish and
     * buildEventParams, checks the field directly instead.
     */
    fun getRoomId(): String = roomId ?: throw UninitializedPropertyAccessException("lateinit property roomId has not been initialized")

    private var classType: String? = null
    fun getClassType(): String = classType ?: throw UninitializedPropertyAccessException("lateinit property classType has not been initialized")

    private var courseId: String? = null
    fun getCourseId(): String = courseId ?: throw UninitializedPropertyAccessException("lateinit property courseId has not been initialized")

    private var lessonId: String? = null
    fun getLessonId(): String = lessonId ?: throw UninitializedPropertyAccessException("lateinit property lessonId has not been initialized")

    private var courseInfo: String? = null
    fun getCourseInfo(): String = courseInfo ?: throw UninitializedPropertyAccessException("lateinit property courseInfo has not been initialized")

    private var lessonCover: String? = null
    fun getLessonCover(): String = lessonCover ?: throw UninitializedPropertyAccessException("lateinit property lessonCover has not been initialized")


    /**
     * Read only by requestTokenTrial, which stops if it is null.
     */
    private var relatedCourseId: String? = null
    fun getRelatedCourseId(): String = relatedCourseId ?: throw UninitializedPropertyAccessException("lateinit property relatedCourseId has not been initialized")

    private var scene: Scene? = null
    fun getScene(): Scene = scene ?: throw UninitializedPropertyAccessException("lateinit property scene has not been initialized")

    /**
     * Only unpurchased playback needs a trial token first. For example, scene Playback with
     * is_purchased false goes to requestTokenTrial, while Live goes straight to the fragment.
     */
    private fun startEntry() {
        if (getScene() == Scene.Playback) {
            if (!purchased) {
                requestTokenTrial()
            } else {
                addClassroomFragment()
            }
        } else {
            addClassroomFragment()
        }
    }

    /**
     * Gated on the stuck-alert setting; passes the feedback config string, the common info
     * serialized by Gson and the event params.
     */
    private fun reportFeedback() {
        if (ClassroomSettings.isStuckAlertEnabled) {
            ClassroomFeedbackActivity.start(this,
                FeedbackCommonInfo.getConfigString(),
                Gson().toJson(FeedbackCommonInfo.getCommonInfo()),
                buildEventParams()
            )
        }
    }

    /**
     * Throws through the getters if the course or lesson id is absent.
     */
    private fun buildLogParams(): Map<String, Any?> =
            mapOf(
            "course_id" to getCourseId(),
            "lesson_id" to getLessonId()
            )

    /**
     * Only the first path segment decides. A path starting with playback gives Scene.Playback; no
     * data, an empty path or any other segment throws IllegalArgumentException out of onCreate.
     */
    private fun parseSceneFromUri(): Scene {
        val segments = intent.data?.pathSegments
        if (segments.isNullOrEmpty()) {
            throw IllegalArgumentException("schema format error!!!")
        }
        return when (segments[0]) {
            "live" -> Scene.Live
            "playback" -> Scene.Playback
            else -> throw IllegalArgumentException("schema format error!!!")
        }
    }

    /**
     * Posted to the main handler so the flags apply after the current focus callback returns. With
     * immersive sticky, swiped-in bars hide again by themselves; onDestroy removes any pending
     * post.
     */
    private fun scheduleHideSystemUi() {
        ViewUtils.getMainHandler().post {
            setSystemUiFlags(this, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Runs only when the installed update version code is below latestForceUpdateVersion. The
     * upgrade tip then shows 1600 ms later unless the activity is gone by that time.
     */
    private fun scheduleErrorToast() {
        if (AppConfig.getUpdateVersionCode() >= ClassroomSettings.latestForceUpdateVersion) {
            return
        }

        ViewUtils.getMainHandler().postDelayed({
            if (ViewUtils.isActivityGone(this)) {
                return@postDelayed
            }
            ToastUtils.showToastResourceDefault(this, R.string.classroom_upgrade_tip)
        }, 1600)
    }

    /**
     * Returns false only for a Close state whose type is not Normal. For example, Close with
     * KickOut gives false, so finish skips notifyClassroomExit; a null or non-Close state gives
     * true.
     */
    private fun isNormalClose(): Boolean {
        return if (roomStatus is RoomCloseState.Close) {
            (roomStatus as RoomCloseState.Close).closeType == CloseType.Normal
        } else {
            true
        }
    }

    override fun finish() {
        // Forces portrait before the activity finishes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        if (isNormalClose()) {
            // Checks the field rather than calling getLessonId, because finish can run from
            // addClassroomFragment when the lesson id is missing.
            if (lessonId != null) {
                ClassroomService.getInst().notifyClassroomExit(getLessonId().toLong())
            }
        }

        super.finish()

        // Runs after super.finish, only for live sessions and only while another activity remains
        // on the stack.
        if (getScene() == Scene.Live && ActivityUtils.getActivityStack().size > 1) {
            reportFeedback()
        }
    }

    /**
     * Missing ids become empty strings rather than throwing. Live and Playback each map
     * course_type to an empty string, and any other scene leaves that key out.
     */
    fun buildEventParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["room_id"] = if (roomId != null) getRoomId() else ""
        params["course_id"] = if (courseId != null) getCourseId() else ""
        params["lesson_id"] = if (lessonId != null) getLessonId() else ""
        params["class_type"] = if (classType != null) getClassType() else ""

        val courseType = when (getScene()) {
            Scene.Live -> ""
            Scene.Playback -> ""
            else -> null
        }
        if (courseType != null) {
            params["course_type"] = courseType
        }
        return params
    }

    override fun onDestroy() {
        // Drops runnables still pending on the main handler, such as the hide-UI post and the
        // delayed upgrade toast.
        ViewUtils.getMainHandler().removeCallbacksAndMessages(null)

        unregisterWsListener()
        super.onDestroy()
        // Applies the call only when eye protection was off at construction but is on now.
        if (!eyeProtection && EyeProtectionManager.isEyeProtectionActivated()) {
            EyeProtectionManager.applyToActivityWindow(false, false, this)
        }

        DialogQueueManager.clearAll()

        AppLogger.debug(TAG, "onDestroy:$this")
    }

    /**
     * Runs after onCreate has already read the ids. courseInfo and lessonCover fall back to empty
     * strings only when they are still null, so their getters cannot throw afterwards. setScene
     * must run here before startEntry calls getScene.
     */
    private fun initFromIntent() {
        ClassroomRoomInfo.setOldClassroom(true)
        setScene(parseSceneFromUri())
        enterFrom = intent.getStringExtra("enter_from") ?: ""

        purchased = intent.getBooleanExtra("is_purchased", false)

        // Only the value 1 adds FLAG_SECURE through DialogQueueManager; a missing extra defaults
        // to 0.
        val enableForbidShot = intent.getIntExtra("enable_forbidshot", 0)
        if (enableForbidShot == 1) {
            DialogQueueManager.addWindowFlag(WindowManager.LayoutParams.FLAG_SECURE)
        }

        if (courseInfo == null) {
            setCourseInfo(intent.getStringExtra("course_info") ?: "")
        }

        if (lessonCover == null) {
            setLessonCover(intent.getStringExtra("lesson_cover") ?: "")
        }

        linkMicBeginTime = intent.getStringExtra("link_mic_begin_time")
    }

    /**
     * If any of the four ids the fragment needs is missing, the method finishes, ends the
     * enter-room measurement with -21002 and returns.
     */
    private fun addClassroomFragment() {
        if (roomId == null || classType == null || courseId == null || lessonId == null) {
            EnsureManager.ensureNotReachHere("lateinit property has not been initialized")
            finish()
            QualityStatLogger.reportEnd(
                    BusinessScene.Classroom.EnterRoom, -21002, description = ""
            )

            return
        }

        // The tag check keeps the fragment from being added twice, for example when both the
        // permission result and the token callback call this method.
        if (supportFragmentManager.findFragmentByTag("tag_classroom") == null) {
            // commitNowAllowingStateLoss runs synchronously and still proceeds after state is
            // saved, such as when the token callback arrives late. For the init time, "1500" gives
            // 1500L and null gives 0.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.root, ClassroomFragment.Builder(getRoomId())
                    .setClassType(getClassType())
                    .setScene(getScene())
                    .setCourseId(getCourseId())
                    .setCourseInfo(getCourseInfo())
                    .setLessonId(getLessonId())
                    .setSource(enterFrom)
                    .setToken(extraParam)
                    .setExtras(intent.extras)
                    .setClientType(ClientType.ClientTypeStudentNormal)
                    .setRoomEventListener2(this@ClassroomActivity)
                    .setEnterType(RoomEnterTracker.resolveEnterType(this.getRoomId(), ""))
                    .setInitTime(linkMicBeginTime?.toLongOrNull() ?: 0L)
                    .build(), "tag_classroom")
                    .commitNowAllowingStateLoss()
        }
    }

    fun setEyeProtection(enabled: Boolean) {
        this.eyeProtection = enabled
    }

    fun setWindowFocused(focused: Boolean) {
        this.windowFocused = focused
    }

    /**
     * Clears the entry timestamp that onEnterRoom stores.
     */
    override fun onExitRoom(data: Any) {
        ViewUtils.setLastTime(0L)
    }

    override fun onEnterRoom(data: Any) {
        // Checks for an outdated app only once the room is actually entered.
        scheduleErrorToast()
        ViewUtils.setLastTime(System.currentTimeMillis())

        // Ending without an error code closes the measurement that onCreate started as a success.
        QualityStatLogger.reportEnd(
                BusinessScene.Classroom.EnterRoom, description = ""
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogDebugUtil.logDebug(TAG, "onNewIntent")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLogger.debug(TAG, "onSaveInstanceState:$this")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-hides the system bars each time focus returns, except on devices for which
        // isVivoOrOppo is true.
        if (hasFocus && !DeviceUtils2.isVivoOrOppo()) {
            scheduleHideSystemUi()
        }
    }

    /**
     * Playback exits at once. Live shows the server tip, or the default kick-out text when the tip
     * is null or empty, then finishes 2200 ms later unless the activity is already gone.
     */
    private fun scheduleExit(tip: String?) {
        if (getScene() == Scene.Playback) {
            finish()
        } else {

            Observable.just(0L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        if (!tip.isNullOrEmpty()) {
                            ToastUtils.showToast(this@ClassroomActivity, tip)
                        } else {
                            ToastUtils.showToast(this@ClassroomActivity, getString(R.string.classroom_kick_out_tip))
                        }
                    }
                    .delay(2200, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (ViewUtils.isActivityGone(this@ClassroomActivity)) {
                            return@subscribe
                        }
                        finish()
                    }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (this.requestCode == requestCode) {
            addClassroomFragment()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Also called by initFromIntent to fill in an empty cover.
     */
    fun setLessonCover(lessonCover: String) {
        this.lessonCover = lessonCover
    }

    //==========================================================================================
    //==========================================================================================
    //==========================================================================================
    //                              生命周期
    //==========================================================================================
    //==========================================================================================
    //==========================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter-room measurement starts before anything else. onEnterRoom ends it as a
        // success; the error paths end it with codes -21000, -21001 or -21002.
        QualityStatLogger.reportStart(
                BusinessScene.Classroom.EnterRoom, "enter_room"
        )

        // The ids are read before super.onCreate, so they are set before initFromIntent and
        // startEntry run.
        roomId = intent.getStringExtra("room_id")
        classType = intent.getStringExtra("class_type")
        courseId = intent.getStringExtra("course_id")
        lessonId = intent.getStringExtra("lesson_id")
        courseInfo = intent.getStringExtra("course_info")
        lessonCover = intent.getStringExtra("lesson_cover")
        relatedCourseId = intent.getStringExtra("related_course_id")

        ToastHelper.showToast(this, R.string.classroom_enter_tip)

        AppLogger.debug(TAG, "savedInstanceState is null : ${savedInstanceState == null}")
        super.onCreate(savedInstanceState)
        AppLogger.debug(TAG, "onCreate:$this")

        // Order matters: initFromIntent sets the scene that startEntry reads, and the listener is
        // registered only after entry has started.
        initFromIntent()
        startEntry()
        registerWsListener()
        AppLogServiceLocator.getService()?.onActivityCreate(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        AppLogServiceLocator.getService()?.onPause(this)
    }

    /**
     * This is where the platform's super.onStop actually runs, reached from onStop through
     * reportStopAndPreDraw. A finishing activity whose window was flagged as focused asks for the
     * review dialog with this page name.
     */
    fun reportStop() {
        super.onStop()

        if (this.isFinishing && isWindowFocused()) {
            notifyShowReviewDialog("course_play_detail_page")
        }
    }

    override fun onScoreSelected(fiveStar: Boolean) {
        // Forwards the star choice from the review dialog.
        AppStoreReviewHelper.getInstance().onRateResult(fiveStar)
    }

    override fun onResume() {
        super.onResume()
        AppLogServiceLocator.getService()?.onResume(this)
    }

    override fun onStop() {
        // Delegates to the companion helper so that super.onStop and the pre-draw dispatch run in
        // one place.
        reportStopAndPreDraw(this)
    }


    override fun onRoomStatusChanged(status: RoomCloseState) {
        AppLogger.debug(TAG, "onRoomStatusChanged: ${status.code}")
        roomStatus = status

        val isClose = status is RoomCloseState.Close
        // reason stays -1 for non-close states and for unlisted close types, becomes 0 for a
        // normal close, and becomes 1 for the kick-out family. For example, Close with
        // KickOutTypeByTeacher gives 1 and schedules an exit with its tips.
        var reason = -1


        when {
            isClose -> {
                val closeReason = status
                when (closeReason.closeType) {
                    CloseType.Normal -> {
                        reason = 0
                    }
                    CloseType.KickOut, CloseType.KickOutTypeByDevice, CloseType.KickOutTypeByTeacher, CloseType.StudentIllegal -> {
                        reason = 1
                        scheduleExit(closeReason.closeInfo?.tips)
                    }
                    else -> {
                    }
                }
            }
        }

        // getLessonId or toLong can throw when the lesson id is absent or not numeric; such an
        // error is reported through EnsureManager instead of propagating.
        try {
            ClassroomService.getInst()
                    .notifyLessonRoomStatus(getLessonId().toLong(), status.code, reason)
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }

        val data = Bundle()
        data.putInt("room_status", status.code)

        // The reason is logged only for close states.
        if (isClose) {
            data.putInt("reason", reason)
        }

        ClassroomLogger.logMessage("room_status_changed", data)
    }

    fun setScene(scene: Scene) {
        this.scene = scene
    }

    private fun requestTokenTrial() {
        val relatedCouserId = relatedCourseId
        // Without a related course id, the method ends the measurement with -21002 and returns
        // without showing an error or finishing.
        if (relatedCouserId == null) {
            QualityStatLogger.reportEnd(BusinessScene.Classroom.EnterRoom, -21002, description = "")
            return
        }

        findViewById<ClassroomLoadingView>(R.id.loadingView).showLoading()
        // Ids that are not numeric are passed as null through toLongOrNull.
        ApiServiceFactory.createService(RoomApiService::class.java)
                .tokenTrial(getRoomId().toLongOrNull(), getRelatedCourseId().toLongOrNull())
                .enqueue(object : Callback<ApiResponse<TokenTrialResponse>> {
                    override fun onFailure(call: Call<ApiResponse<TokenTrialResponse>>, t: Throwable) {
                        showEnterError()
                        QualityStatLogger.reportEnd(
                                BusinessScene.Classroom.EnterRoom, -21000, true, ""
                        )

                        EnsureManager.ensureNotReachHere(t)
                    }

                    override fun onResponse(call: Call<ApiResponse<TokenTrialResponse>>, response: SsResponse<ApiResponse<TokenTrialResponse>>?) {
                        // An explicit API failure ends the measurement with -21001 and shows the
                        // retry view. A null response or body skips this check and returns at the
                        // next line, leaving the loading view shown.
                        if (response?.body()?.isApiOk == false) {
                            QualityStatLogger.reportEnd(
                                    BusinessScene.Classroom.EnterRoom, -21001, description = ""
                            )

                            showEnterError()
                            return
                        }

                        val body = response?.body()?.data ?: return
                        findViewById<ClassroomLoadingView>(R.id.loadingView).hideLoading()
                        TokenTrialCache.setTokenTrialResponse(body)
                        // Must be set before addClassroomFragment passes extraParam to the
                        // fragment as its token.
                        extraParam = body.token ?: ""
                        addClassroomFragment()
                    }

                })
    }

    private fun showEnterError() {
        val dw = ContextCompat.getDrawable(this, R.drawable.classroom_enter_error)
        // The first action retries the token request and the second finishes the activity; both
        // return true.
        findViewById<ClassroomLoadingView>(R.id.loadingView).showError(getString(R.string.classroom_enter_error), dw, {
            requestTokenTrial()
            true
        }, {
            finish()
            true
        })
    }

    companion object {
        private val TAG = ClassroomActivity::class.java.simpleName

        /**
         * Calls reportStop, then forces a pre-draw dispatch on the decor view when
         * EnterTransitionCrashOptimizer has a context and the API level is at least 21. Any
         * throwable from the dispatch is swallowed.
         */
        @JvmStatic
        fun reportStopAndPreDraw(activity: ClassroomActivity) {
            activity.reportStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // ignored
                    }
                }
            }
        }

        @JvmStatic
        private fun setSystemUiFlags(activity: ClassroomActivity, flags: Int) {
            // Replaces all system UI visibility flags on the decor view rather than merging them
            // with the current ones.
            activity.window.decorView.systemUiVisibility = flags
        }
    }
}
