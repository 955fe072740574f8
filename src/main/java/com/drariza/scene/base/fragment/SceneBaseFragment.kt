/*
 * Base fragment that turns classroom requests into Fragment Result API events keyed by fixed
 * strings, and lets subclasses subscribe to those keys. The requests cover installing or removing
 * components, switching blocks, fullscreen, exit, camera and the debug panel. Every request goes
 * through publishEvent, so whichever listener is registered for that key on the shared
 * FragmentManager receives the bundle. onViewCreated calls lateInitView and then observeStates,
 * giving subclasses a fixed setup order. ViewModels are built through SceneViewModelFactory from
 * dependencyProvider and config, scoped either to the fragment or to its activity.
 */
package com.drariza.scene.base.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.drariza.scene.base.BaseLogger
import com.drariza.scene.base.viewmodel.SceneViewModelFactory
import com.edu.classroom.base.event.EventSink
import com.edu.classroom.ui.framework.BaseClassroomFragment

/**
 * scene 相关 fragment最上层的基类，涉及事件分发以及 ViewModel 相关的基础能力
 */
open class SceneBaseFragment(layoutId: Int) : BaseClassroomFragment(layoutId) {
    companion object {
        /**
         * Shared by all instances through the companion. Reading it before init has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appLog: EventSink

        /** The classroom screen hands in its event reporter once the room is entered. */
        fun init(eventSink: EventSink) {
            appLog = eventSink
        }
    }

    fun publishEvent(eventKey: String, bundle: Bundle) {
        BaseLogger.instance.d("$this publish fm: $fragmentManager, cfm: $childFragmentManager")
        // Delivers to the listener for eventKey on this fragment's parent FragmentManager. With no
        // listener yet, only the latest bundle for that key is held until one is set.
        setFragmentResult(eventKey, bundle)
    }

    fun subscribeEvent(eventKey: String, listener: (Bundle) -> Unit) {
        BaseLogger.instance.d("$this subscribe fm: $fragmentManager, cfm: $childFragmentManager")
        // Registers on the parent FragmentManager, tied to this fragment's lifecycle. Only
        // fragments sharing that manager reach it, and the listener receives just the bundle, not
        // the key.
        setFragmentResultListener(eventKey) { key, bundle -> listener(bundle) }
    }

    fun requestInstallComponent(componentId: Int) {
        publishEvent("event_classroom_install_component", Bundle().apply {
            // A single id is still sent as an int array, so id 4 travels as [4].
            putIntArray("bundle_classroom_install_component", intArrayOf(componentId))
        })
    }

    fun requestUninstallComponent(componentId: Int) {
        publishEvent("event_classroom_uninstall_component", Bundle().apply {
            putIntArray("bundle_classroom_uninstall_component", intArrayOf(componentId))
        })
    }

    fun requestFinishRoom() {
        publishEvent("event_finish_room", Bundle())
    }

    fun requestSwitchBlock(srcId: Int, dstId: Int, dstComponents: Set<Int>? = null) {
        publishEvent("event_classroom_switch_block", Bundle().apply {
            putInt("bundle_classroom_switch_src_id", srcId)
            putInt("bundle_classroom_switch_dst_id", dstId)
            // A null set leaves this key out of the bundle entirely rather than storing an empty
            // array.
            if (dstComponents != null) {
                putIntArray("bundle_classroom_switch_dst_components", dstComponents.toIntArray())
            }
        })
    }

    fun requestSwitchBlockView(srcId: Int, dstId: Int) {
        publishEvent("event_classroom_switch_block_view", Bundle().apply {
            putInt("bundle_classroom_switch_src_id", srcId)
            putInt("bundle_classroom_switch_dst_id", dstId)
        })
    }

    fun requestEnterFullscreen(componentIds: Set<Int>) {
        publishEvent("event_classroom_enter_fullscreen", Bundle().apply {
            // The array follows the set's iteration order, so setOf(2, 4) is sent as [2, 4].
            putIntArray("bundle_classroom_enter_fullscreen", componentIds.toIntArray())
        })
    }

    fun requestExitFullscreen() {
        publishEvent("event_classroom_exit_fullscreen", Bundle())
    }

    fun requestExitRoom(immediately: Boolean) {
        publishEvent("event_exit_room", Bundle().apply {
            putBoolean("bundle_exit_room_immediately", immediately)
        })
    }

    fun requestSwitchCamera() {
        publishEvent("event_switch_camera", Bundle())
    }

    fun requestSwitchDebugPanel() {
        publishEvent("event_switch_debug_panel", Bundle())
    }

    /**
     * 后期初始化
     */
    open fun lateInitView() {

    }

    /**
     * 状态观察
     */
    open fun observeStates() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lateInitView runs before observeStates, so observers can use anything set up there.
        lateInitView()

        observeStates()
        BaseLogger.instance.d("create view: $this")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BaseLogger.instance.d("destroy view: $this")
    }

    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // The provider keys instances by class within this fragment's store. Repeated calls return
        // the same instance, and the fresh factory is used only when none exists yet.
        return ViewModelProviders.of(this, SceneViewModelFactory(dependencyProvider, config)).get(modelClass)
    }

    fun <T : ViewModel> createActivityLifecycleViewModel(modelClass: Class<T>): T {
        // Scoped to the activity, so fragments of one activity asking for the same class share one
        // instance. requireActivity throws when the fragment is detached.
        return ViewModelProviders.of(
            requireActivity(),
            SceneViewModelFactory(dependencyProvider, config)
        ).get(modelClass)
    }
}
