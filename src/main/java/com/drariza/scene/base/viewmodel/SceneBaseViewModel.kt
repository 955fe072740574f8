/*
 * Base view model for classroom scenes. It looks up the room and RTC services in the dependency
 * provider's service registry. Construction registers a room lifecycle listener that forwards room
 * enter and exit to hooks subclasses can override. It also stores the scene name in the RTC log
 * extras.
 */
package com.drariza.scene.base.viewmodel

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.LogExtras
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.ui.framework.viewmodel.BaseViewModel
import io.reactivex.Completable

open class SceneBaseViewModel(dependencyProvider: ClassroomConfig, private val config: ClassroomConfigBundle) :
        BaseViewModel(dependencyProvider) {
    private val scene by lazy { dependencyProvider.scene }
    /**
     * The `as?` cast followed by `!!` means a missing or wrongly typed service throws a
     * NullPointerException on first access. The init block reads roomManager, so that failure
     * happens during construction.
     */
    val roomManager: RoomService by lazy {
        (dependencyProvider.component.getServices().get(RoomService::class.java) as? RoomService)!!
    }
    val rtcManager: RtcApi by lazy {
        (dependencyProvider.component.getServices().get(RtcApi::class.java) as? RtcApi)!!
    }

    init {
        roomManager.addRoomLifecycleListener(object : RoomLifecycleCallbacks {
            override fun onRoomEntered(result: RoomInfoProvider): Completable {
                this@SceneBaseViewModel.onRoomEnter()
                // The hook runs synchronously inside the callback, and the Completable returned is
                // already complete.
                return Completable.complete()
            }

            override fun onRoomExit(): Completable {
                this@SceneBaseViewModel.onRoomExit()
                return Completable.complete()
            }
        })
        LogExtras.sceneExtras.scene = ClassroomConfig2.instance.appProperty.sceneType.sceneName()
    }

    /**
     * Both hooks are empty by default. They are called only from the room lifecycle listener
     * registered in init.
     */
    protected open fun onRoomEnter() {
    }

    protected open fun onRoomExit() {
    }
}
