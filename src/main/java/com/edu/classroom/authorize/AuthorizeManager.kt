/*
 * Publishes this room's GroupAuth from the auth_data state field. It subscribes at construction,
 * picks this room's entry out of each decoded AuthData, and pushes it into a subject that
 * observers read through observeGroupAuth.
 */
package com.edu.classroom.authorize

import com.edu.classroom.authorize.model.AuthPublisher
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import edu.drariza.common.AuthData
import edu.drariza.common.GroupAuth
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Named

class AuthorizeManager @Inject constructor(
        @Named private val roomId: String,
        private val fsmManager: MultiFieldSubscriber
) : AuthPublisher {
    private val tag = "AuthorizeManager"
    private val groupAuthPublisher by lazy { io.reactivex.subjects.BehaviorSubject.create<GroupAuth>() }

    init {
        subscribeToFsm()
    }

    /**
     * The BehaviorSubject replays the latest GroupAuth to each new observer; hide() stops callers
     * from pushing values into it.
     */
    override fun observeGroupAuth(): Observable<GroupAuth> = groupAuthPublisher.hide()

    private fun subscribeToFsm() {
        fsmManager.subscribeSingle<CommonFieldData<AuthData>>(tag,
                "auth_data"
        ) { field ->
            field?.let { applyAuthData(it.data) }
        }
    }

    // Falls back to an empty GroupAuth when the room has no entry
    private fun applyAuthData(data: AuthData) {
        val auth = data.GroupAuthMap[roomId] ?: GroupAuth.Builder().build()
        groupAuthPublisher.onNext(auth)
    }
}
