/*
 * Hosts a classroom session. The enter-room data arrives as JSON in the intent or in saved state.
 * It is parsed into the RoomConfig singleton before the base activity's setup runs, and it is
 * written back when state is saved. The SceneCallback methods then drive the screen: onLoading
 * shows the layout and spinner, onSuccess applies server config, sets up event logging, installs
 * the template's classroom fragment and reports the joined room, and onError shows a blocking
 * dialog that reports failure and finishes. The companion picks which activity class to launch and
 * keeps a weak reference to the latest instance.
 */
package com.drariza.scene.teach

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.bytedance.common.utility.NetworkUtils
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.log.SceneEventReporter
import com.drariza.scene.base.permission.PermissionHelper
import com.drariza.scene.base.widget.ButtonLoadingView
import com.drariza.scene.teach.activity.BaseActivity
import com.drariza.scene.teach.config.EnterRoomData
import com.drariza.scene.teach.config.RoomConfig
import com.drariza.scene.teach.config.TemplateRegistry
import com.drariza.scene.teach.fragment.SceneCallback
import com.drariza.scene.teach.fragment.TouchEventListener
import com.drariza.scene.teach.log.TeachLog
import com.drariza.scene.teach.template.CustomTemplateHolder
import com.drariza.scene.teach.template.ext.ExtendedTemplates
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.core.Scene
import edu.drariza.common.ClientType
import java.lang.ref.WeakReference

open class ClassroomActivity : BaseActivity(), SceneCallback {

    private var errorDialog: DialogFragment? = null
    private var contentViewSet = false
    private var classroomFragment: TouchEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // parse enter room data.
        val bundle =  savedInstanceState ?: intent.extras
        // Saved state takes priority over the intent extras. Both carry the JSON under
        // "enter_room_data", written by launch or by onSaveInstanceState, and this runs before
        // super.onCreate so RoomConfig is set first.
        handleEnterRoomInfo(bundle)

        // init activity
        super.onCreate(null)
        enableFullScreen()

        // keep a weak reference so that the companion can reach this activity
        instanceRef = WeakReference(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If serialization fails, nothing is stored; a recreated activity then restores null and
        // shows the enter-params error dialog.
        saveEnterRoomData(outState, RoomConfig.getInstance().enterRoomData)
        TeachLog.i("save enter room data: ${RoomConfig.getInstance().enterRoomData}")
    }


    override fun onLoading() {
        // The flag makes repeated onLoading calls set the layout only once; the loading views
        // looked up next live in that layout.
        if (!contentViewSet) {
            setContentView(TeachResources.LayoutIds.activity_classroom)
            contentViewSet = true
        }
        showLoadingIndicator()
    }

    override fun onSuccess() {
        TeachLog.i("onEnterRoomSuccess")
        applyRoomConfig(currentConfig)
        setupSceneLogger()
        // The fragment is installed before the room-joined callback fires, so listeners see the
        // classroom already in place.
        addClassroomFragment()
        notifyEnterSuccess()
    }

    override fun onError(throwable: Throwable?) {
        hideLoadingIndicator()
        // When this check passes, the throwable is mapped to a specific message; otherwise the
        // fixed retry tip is shown.
        if (NetworkUtils.b(this)) {
            handleEnterError(throwable)
        } else {
            val tips = getString(TeachResources.StringIds.network_bad_and_retry)
            showErrorDialog(tips)
        }
    }


    override fun onResume() {
        super.onResume()
        // a teacher without camera or audio permission leaves the room
        if (clientType == ClientType.ClientTypeTeacherNormal) {
            if (!PermissionHelper.hasCameraPermission(this) || !PermissionHelper.hasAudioPermissions(
                    this
                )
            ) {
                // This check runs on every resume, so a permission revoked while the app was in
                // the background makes a normal teacher leave on return.
                requestExitRoom(this.clientType, this.roomId)
            }
        }
    }

    override fun onDestroy() {
        // release works on companion-wide state (room callback, template registry, weak
        // reference), so it affects every instance, not only this one.
        release()
        super.onDestroy()
    }

    private fun applyRoomConfig(config: ClassroomConfigBundle?) {
        RoomConfig.getInstance().applyServerConfig(config)

        ClassroomConfig2.instance.deviceId = RoomConfig.getInstance().templateId.toString()
    }


    override fun onCallback() {
        hideLoadingIndicator()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val toSuper = super.dispatchTouchEvent(ev)
        // A DOWN event reaches the fragment only when the view hierarchy did not consume it; every
        // other action is forwarded regardless. The return value is always the hierarchy's own
        // result.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (!toSuper) {
                classroomFragment?.dispatchTouchEvent(ev)
            }
        } else {
            classroomFragment?.dispatchTouchEvent(ev)
        }
        return toSuper
    }

    private fun notifyEnterSuccess() {
        TeachLog.i("notifyEnterSuccess start")
        // If the view model, classroom value or roomInfo is null, no callback fires and only the
        // start line is logged.
        enterRoomViewModel?.classroom?.value?.run {
            roomInfo?.let {
                TeachLog.i("onEnterSuccess callback and roomInfo = $it")
                RoomConfig.getRoomCallback()?.onRoomJoined(it)
            }
        }
    }

    private fun setupSceneLogger() {
        val extras = buildLogExtras()
        SceneBaseFragment.init(SceneEventReporter(extras))
    }

    private fun handleEnterRoomInfo(bundle: Bundle?) {
        val enterRoomData = restoreEnterRoomData(bundle)

        // Null means the bundle had no "enter_room_data" key or its JSON failed to parse;
        // RoomConfig is then left uninitialized.
        if (enterRoomData == null) {
            val tips = getString(TeachResources.StringIds.classroom_enter_params_error)
            showErrorDialog(tips)
            return
        }
        TeachLog.i("init by enter room data: $enterRoomData")
        // init config by enter room data.
        RoomConfig.initialize(RoomConfig(enterRoomData))

        // Copies selected fields into the intent as plain extras, with enums stored by their name.
        intent.run {
            putExtra("room_id", enterRoomData.roomId)
            putExtra("scene", enterRoomData.coreScene.name)
            putExtra("client_type", enterRoomData.clientType.name)
            putExtra("source", enterRoomData.source)
            putExtra("open_front_camera", enterRoomData.openFrontCamera)
        }

        TeachLog.i("handleEnterRoomInfo success")
    }

    private fun notifyEnterFailed(errMsg: String) {
        TeachLog.i("onEnterFail callback tip = $errMsg")
        // The error code passed is always 0; only the message varies.
        RoomConfig.getRoomCallback()?.onError(0, errMsg)
    }

    private fun showErrorDialog(tips: String) {
        // The dialog is built once per activity and then reused, so its title is the message from
        // the first call.
        if (errorDialog?.dialog?.isShowing == true) return
        if (errorDialog == null) {
            errorDialog = DialogHost.DialogBuilder(this)
                .setTitle(tips)
                .setShown(false)
                .setOutsideCancelable(false)
                .setLeftText(getString(TeachResources.StringIds.common_dialog_ok))
                .setLeftListener(object : DialogHost.DialogButtonListener {
                    override fun onClick(dialog: DialogHost) {
                        dialog.show()
                        // Clicking OK reports failure with the same message and then closes the
                        // activity.
                        notifyEnterFailed(tips)
                        finish()
                    }
                }).create()
        }
        errorDialog?.run {
            // The isAdded check keeps the same fragment from being added twice; showNow commits
            // the transaction immediately.
            if (!isAdded) {
                errorDialog?.showNow(supportFragmentManager, "error_dialog")
            }
        }
    }

    private fun showLoadingIndicator() {
        TeachLog.d( "show Loading")
        // These views come from the layout set in onLoading.
        findViewById<FrameLayout>(TeachResources.ViewIds.fl_rtc_loading).visibility = View.VISIBLE
        findViewById<ButtonLoadingView>(TeachResources.ViewIds.loading_view).startLoading()
    }

    private fun hideLoadingIndicator() {
        TeachLog.d("hide Loading")
        findViewById<FrameLayout>(TeachResources.ViewIds.fl_rtc_loading).visibility = View.INVISIBLE
        findViewById<ButtonLoadingView>(TeachResources.ViewIds.loading_view).stopLoading()
    }


    /**
     * Example: ApiServerException with errNo 12001 on a normal teacher client shows the
     * occupied-by-teacher-device text; with another client type, its errTips is kept. errNo 12002
     * shows the status-abnormal text, any other server error shows errTips, and a non-server error
     * shows the generic enter error.
     */
    private fun handleEnterError(it: Throwable?) {
        var errMsg = getString(TeachResources.StringIds.classroom_enter_error)
        if (it is ApiServerException) {
            errMsg = it.errTips
            val errNo = it.errNo
            if (errNo == 12001) {
                if (ClassroomConfig2.instance.appProperty.clientType == ClientType.ClientTypeTeacherNormal) {
                    errMsg = getString(TeachResources.StringIds.classroom_occupied_by_tea_device)
                } else if (ClassroomConfig2.instance.appProperty.clientType == ClientType.ClientTypeStudentNormal) {
                    errMsg = getString(TeachResources.StringIds.classroom_occupied_by_stu_device)
                }
            } else if (errNo == 12002) {
                errMsg = getString(TeachResources.StringIds.classroom_status_abnormal)
            }
        }
        showErrorDialog(errMsg)
    }

    private fun addClassroomFragment() {
        // create template
        val fragment = ExtendedTemplates(TemplateRegistry.getInstance().templates, TemplateRegistry.getInstance().templateSet)
            .getTemplateForScene(RoomConfig.getInstance().templateId, scene).classroomFragment

        fragment.dependencyProvider = dependencyProvider
        fragment.setCallback(this)
        this.classroomFragment = fragment
        // commitAllowingStateLoss avoids an exception when this runs after state was saved; such a
        // commit can be lost if the activity is recreated.
        supportFragmentManager.beginTransaction().replace(
            TeachResources.ViewIds.fragment_container,
            fragment,
            "classroom_fragment"
        ).commitAllowingStateLoss()
        TeachLog.d( "create classroom fragment: $fragment")
    }


    private fun buildLogExtras(): Bundle {
        return Bundle().apply {
            // Only Scene.Live gives "live" and only Scene.Playback gives is_replay 1. Any other
            // scene logs "playback" with is_replay 0.
            putString("play_mode", if (dependencyProvider.scene == Scene.Live) "live" else "playback")
            putString("enter_from", "scene_sdk")
            putInt("is_replay", if (dependencyProvider.scene == Scene.Playback) 1 else 0)
            // Teacher clients store the id under "teacher_id", all others under "user_id". The id
            // provider is invoked at the moment the bundle is built.
            putString(
                if (ClassroomConfig2.instance.appProperty.clientType == ClientType.ClientTypeTeacherNormal) "teacher_id" else "user_id",
                ClassroomConfig2.instance.accountInfo.userId.invoke()
            )
        }
    }

    /**
     * The client type and room id are only logged; the exit is just finish().
     */
    fun requestExitRoom(clientType: ClientType, roomId: String) {
        TeachLog.i("requestExitRoom clientType=${clientType.name},roomId$roomId")
        finish()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        TeachLog.i("onRequestPermissionsResult permissions=${permissions}, grantResults$grantResults")
        // The result is also forwarded to PermissionHelper after the framework handling.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }


    companion object {
        /**
         * Set in each onCreate and held weakly so the activity can still be collected. release
         * clears the referent, so activityRef then yields a reference whose get() returns null.
         */
        private var instanceRef: WeakReference<ClassroomActivity>? = null
        val activityRef: WeakReference<ClassroomActivity>?
            get() = instanceRef

        fun release() {
            RoomConfig.setRoomCallback(null)
            TemplateRegistry.getInstance().clear()
            activityRef?.clear()
        }

        fun launch(context: Context, enterRoomData: EnterRoomData, callback: RoomEventListener?) {
            enterRoomData.customTemplateId?.run {
                CustomTemplateHolder.update(toInt())
            }

            // without a custom template the portrait activity is used; with one, only when its config has classroom id 1
            var superClassroom = true
            enterRoomData.customTemplateId?.run {
                superClassroom = false
                // If the template is not found, superClassroom stays false. For example, a found
                // template whose chosen config has classroomId 2 also launches ClassroomActivity,
                // while no custom id at all launches PortraitClassroomActivity.
                TemplateRegistry.getInstance().findTemplate(toInt())?.run {
                    val config = defaultConfig?.localConfig?.run {
                        // The live flag selects between the template's live and non-live local
                        // config.
                        chooseConfig(enterRoomData.coreScene == Scene.Live)
                    }
                    superClassroom = (config?.classroomId == 1)
                }
            }

            val activityClazz = if (superClassroom) PortraitClassroomActivity::class.java
            else ClassroomActivity::class.java

            val intent = Intent(context, activityClazz)
            // If serialization fails, the intent carries no enter data and the started activity
            // shows the enter-params error.
            serializeEnterRoomData(enterRoomData)?.let {
                intent.putExtra("enter_room_data", it)
            }
            // These global settings are written before startActivity so the new activity reads
            // them during creation.
            ClassroomConfig2.instance.channel = enterRoomData.coreScene.name
            ClassroomConfig2.instance.appProperty.clientType = enterRoomData.clientType
            RoomConfig.setRoomCallback(callback)
            context.startActivity(intent)
        }

        /**
         * Any parse failure is logged and turned into null instead of propagating.
         */
        private fun parseEnterRoomData(json: String): EnterRoomData? {
            return try {
                GsonHolder.gson.fromJson(json, EnterRoomData::class.java)
            } catch (e: Throwable) {
                TeachLog.e(
                    "parse enter data error",
                    e
                )
                null
            }
        }

        private fun serializeEnterRoomData(data: EnterRoomData): String? {
            return try {
                GsonHolder.gson.toJson(data)
            } catch (e: Throwable) {
                TeachLog.e(
                    "convert enter data error",
                    e
                )
                null
            }
        }

        /**
         * Returns null for a null bundle, a missing key or unparsable JSON.
         */
        fun restoreEnterRoomData(bundle: Bundle?): EnterRoomData? {
            return bundle?.getString("enter_room_data")?.let { json ->
                parseEnterRoomData(json)?.also {
                    TeachLog.i("enter data: $it")
                }
            }
        }

        fun saveEnterRoomData(outState: Bundle, enterRoomData: EnterRoomData) {
            serializeEnterRoomData(enterRoomData)?.let {
                outState.putString("enter_room_data", it)
            }
        }
    }
}
