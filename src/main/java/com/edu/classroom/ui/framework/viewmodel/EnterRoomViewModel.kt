/*
 * Drives entering a classroom: enterRoom asks the RoomService for room info, sets status to Idle
 * on subscribe, then to Success after storing the room, or to an error state. config is derived
 * from classroom by taking its classroomConfig. observeRoomEvents acts only once status is
 * Success, calling exitRoom and ignoring its outcome. The enterRoom subscription joins the
 * inherited disposables, so it ends when the ViewModel is cleared.
 */
package com.edu.classroom.ui.framework.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.ui.framework.ErrorState2
import com.edu.classroom.ui.framework.IdleState
import com.edu.classroom.ui.framework.SuccessState
import com.edu.classroom.ui.framework.UiState
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class EnterRoomViewModel(dp: ClassroomConfig) : BaseViewModel(dp) {
    private val statusMutable = MutableLiveData<UiState<Unit>>()
    val status: LiveData<UiState<Unit>> = statusMutable
    private val classroomMutable = MutableLiveData<RoomInfoProvider>()
    val classroom: LiveData<RoomInfoProvider> = classroomMutable
    /**
     * The map runs only while config has an active observer; a null classroomConfig comes through
     * as null.
     */
    val config: LiveData<ClassroomConfigBundle?> = Transformations.map(classroom, ClassroomConfigMapper)

    fun observeRoomEvents() {
        // A null, Idle or error status matches no branch, so nothing happens.
        when (status.value) {
            is SuccessState<*> -> {
                (dependencyProvider.component.getServices()[RoomService::class.java] as? RoomService)!!.exitRoom().subscribe(EmptyAction, ErrorIgnorer)
            }
        }
    }

    fun enterRoom() {
        // The callbacks set LiveData values directly, which LiveData allows only on the main
        // thread, so that is where they must run.
        RxUtils.subscribe((dependencyProvider.component.getServices()[RoomService::class.java] as? RoomService)!!.enterRoom("").doOnSubscribe {
            statusMutable.value = IdleState()
        }, disposables, {
                classroomMutable.value = it
                statusMutable.value = SuccessState(Unit)
            }, {
                statusMutable.value = ErrorState2(it)
            })
    }

    private object ClassroomConfigMapper : Function<RoomInfoProvider, ClassroomConfigBundle?> {
        override fun apply(input: RoomInfoProvider): ClassroomConfigBundle? {
            return input.classroomConfig
        }
    }

    /**
     * Handles exitRoom errors so that RxJava does not raise them as errors with no handler; they
     * are simply dropped.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(e: Throwable) {}
    }

    private object EmptyAction : Action {
        override fun run() {}
    }
}
