package com.drariza.scene.teach.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.drariza.scene.base.dialog.DialogHost
import com.drariza.scene.base.extension.showDialogInFragment
import com.drariza.scene.base.fragment.SceneBaseFragment
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.teach.SceneClassroomViewModel
import com.drariza.scene.teach.log.CloseRoomType
import com.drariza.scene.teach.log.TeachLog
import com.drariza.scene.teach.mask.RootTouchListener
import com.drariza.scene.teach.template.ComponentInstallRecord
import com.drariza.scene.teach.template.SceneTemplateContainer
import com.edu.classroom.base.ntp.NtpClock
import edu.drariza.common.RoomInfo

/**
 * The classroom's page of one template: it shows the template's layout, installs the template's
 * components into their containers (lazy ones when a component asks for them) and handles the
 * requests its components publish (install, uninstall, finish room, exit room).
 */
abstract class SceneClassroomFragment(private val containerProvider: SceneTemplateContainer) :
    SceneBaseFragment(containerProvider.sceneType), TouchEventListener {

    private var callback: SceneCallback? = null

    /** The page's room state: status, entered room, audit and auto-close hints, the class summary. */
    val viewModel: SceneClassroomViewModel by lazy {
        createViewModel(SceneClassroomViewModel::class.java)
    }

    /** Keyed by component id: where each installed component sits. */
    private val installRecords = mutableMapOf<Int, ComponentInstallRecord>()

    fun setCallback(callback: SceneCallback) {
        this.callback = callback
    }

    /** Asks for what the user's role needs (camera, microphone) on entering. */
    abstract fun checkPermission()

    /** A component asked to leave the room. */
    abstract fun handleExitRoomEvent(exitImmediately: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeEvents()
        containerProvider.descriptors.keys.forEach {
            if (containerProvider.getComponent(it).lazy != true) {
                installComponent(it)
            }
        }
        checkPermission()
        callback?.onCallback()
    }

    open fun subscribeEvents() {
        subscribeEvent("event_classroom_install_component") { data ->
            data.getIntArray("bundle_classroom_install_component")?.forEach { installComponent(it) }
        }
        subscribeEvent("event_classroom_uninstall_component") { data ->
            data.getIntArray("bundle_classroom_uninstall_component")?.forEach { uninstallComponent(it) }
        }
        subscribeEvent("event_finish_room") {
            realExit(true)
        }
    }

    private fun installComponent(componentId: Int) {
        val descriptor = containerProvider.descriptors[componentId] ?: return
        val block = containerProvider.getComponent(componentId)
        // a component with no fragment only names its container (its content comes from elsewhere)
        val containerId = block.blockId ?: return
        if (block.fragmentCreator == null) return
        val tag = SceneComponentFragment.formatTag(componentId)
        childFragmentManager.beginTransaction()
            .replace(containerId, containerProvider.getComponentFragment(componentId), tag)
            .commitNowAllowingStateLoss()
        installRecords.getOrPut(componentId) { ComponentInstallRecord(descriptor) }.install(tag, containerId)
    }

    private fun uninstallComponent(componentId: Int) {
        val record = installRecords[componentId] ?: return
        childFragmentManager.findFragmentByTag(record.tag)?.let {
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        record.uninstall()
    }

    /** Touches the screen's views left go to the installed components that listen to the root. */
    override fun dispatchTouchEvent(ev: MotionEvent) {
        if (!isAdded) return
        childFragmentManager.fragments.filterIsInstance<RootTouchListener>().forEach { it.handleRootTouch(ev) }
    }

    /**
     * Seconds the class has been live: from its real begin to its real end, or to now while it
     * runs (the room's times are in seconds); 0 before it began.
     */
    fun getTotalLiveTime(roomInfo: RoomInfo): Long {
        val begin = roomInfo.real_begin_ts ?: 0L
        if (begin <= 0L) return 0L
        val end = roomInfo.real_end_ts?.takeIf { it > 0L } ?: (NtpClock.currentTimeMillis() / 1000)
        return (end - begin).coerceAtLeast(0L)
    }

    /** Set while a page's exit (its summary fetch) is under way, so further exits are ignored. */
    protected var isRealExisting = false

    /**
     * The audit dialog: a title, the audit's tips and one button, which closes it and runs
     * [onConfirm]; it cannot be cancelled by a touch outside.
     */
    fun showCqcDialog(title: String, buttonText: String, tips: String, tag: String, onConfirm: () -> Unit) {
        val ctx = context ?: return
        showDialogInFragment(
            DialogHost.DialogBuilder(ctx, themeManager)
                .setTitle(title)
                .setDescription(tips)
                .setOutsideCancelable(false)
                .setLeftText(buttonText)
                .setLeftListener(object : DialogHost.DialogButtonListener {
                    override fun onClick(dialog: DialogHost) {
                        dialog.show()
                        onConfirm()
                    }
                })
                .create(),
            tag
        )
    }

    /** Leaves the room: the classroom's screen closes, which exits the room. */
    open fun realExit(exitImmediately: Boolean = false, closeRoomType: CloseRoomType = CloseRoomType.INITIATIVE_CLOSE) {
        TeachLog.i("realExit exitImmediately=$exitImmediately, closeRoomType=$closeRoomType")
        activity?.finish()
    }
}
