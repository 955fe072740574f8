/*
 * Keeps the latest group authorization from AuthPublisher and forwards each update to listeners
 * registered under a user id. The subscription is made during construction, so updates start
 * flowing as soon as the object exists.
 */
package com.edu.aperture

import com.edu.classroom.GroupAuthListener
import com.edu.classroom.authorize.model.AuthPublisher
import com.edu.classroom.base.rx.subscribeWith
import edu.drariza.common.GroupAuth
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * 分组信息变更分发
 */
class GroupAuthObserver
    @Inject constructor(
        private val authorizeManager: AuthPublisher
    ){

    private var groupAuth: GroupAuth? = null

    private val disposables = CompositeDisposable()

    // Holds one entry per uId, so adding a listener again under the same uId replaces the earlier
    // one.
    private val listeners: MutableMap<String, OnAuthChange> = HashMap()

    init {
        registerAuthListener()
    }

    private fun registerAuthListener() {
        authorizeManager.observeGroupAuth().subscribeWith(disposables) { auth ->
            this.groupAuth = auth
            // Only listeners present at this moment are called; a listener added later receives
            // only later updates, even though groupAuth keeps the last value.
            notifyListeners(auth)
        }
    }

    fun addListener(uId: String, listener: GroupAuthListener) {
        listeners[uId] = OnAuthChange(uId, listener)
    }

    fun removeListener(uId: String) {
        listeners.remove(uId)
    }

    private fun notifyListeners(auth: GroupAuth) {
        listeners.entries.forEach {
            it.value.listener.onGroupAuthUpdated(auth)
        }
    }

    data class OnAuthChange(
        var uId: String,
        var listener: GroupAuthListener
    )
}
