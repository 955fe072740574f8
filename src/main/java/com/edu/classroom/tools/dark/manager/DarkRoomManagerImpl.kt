/*
 * Keeps the current user's dark-room status for a room in one LiveData, fed from two sources: an
 * HTTP request sent once at construction and the "user_dark_status" state-machine field pushed
 * afterwards. Both write to the same holder, so observers see whichever value arrived last.
 */
package com.edu.classroom.tools.dark.manager

import androidx.lifecycle.MutableLiveData
import com.bytedance.article.common.monitor.stack.StackMonitor
import com.edu.classroom.message.fsm.FieldSubscriber
import com.edu.classroom.tools.dark.api.IDarkApi
import com.edu.classroom.tools.dark.log.DarkLogger
import edu.drariza.common.UserDarkStatus
import edu.drariza.dark.GetUserDarkRoomRequest
import edu.drariza.dark.GetUserDarkRoomResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named

class DarkRoomManagerImpl @Inject constructor(userStateManager: FieldSubscriber,
                                               @Named private val roomId: String
) {
    private val tag = "DarkManagerImpl"

    /**
     * Created on first read, and every reader gets the same MutableLiveData instance.
     */
    private val userDarkStatus: Lazy<MutableLiveData<UserDarkStatus>> = lazy { MutableLiveData<UserDarkStatus>() }

    val userDarkStatusLiveData: MutableLiveData<UserDarkStatus>
        get() = userDarkStatus.value

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so tag and
     * userDarkStatus must stay declared above this block or the subscription would get a null tag.
     */
    init {
        requestDarkState(roomId)
        userStateManager.subscribe3<UserDarkStatus>(tag, "user_dark_status") {
            // Null field values are dropped, so the last known status stays in place.
            it ?: return@subscribe3
            userDarkStatus.value.setValue(it)
            DarkLogger.logInfo("dark value:${it.dark_status_type.value}")
        }
    }


    private fun requestDarkState(roomId: String) {
        IDarkApi.DarkApiHolder.getDarkApi()
                .reuestDarkState(GetUserDarkRoomRequest(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDarkStateResponse, this::logError)
    }

    private fun logError(e: Throwable) {
        StackMonitor.report(e.message)
    }

    private fun onDarkStateResponse(response: GetUserDarkRoomResponse) {
        userDarkStatus.value.setValue(response.user_dark_status)
    }
}
