package com.edu.aperture.private_chat.manager

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.private_chat.PrivateChatListener
import com.edu.classroom.private_chat.PrivateChatTarget
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named

/**
 * Scoped to the classroom, so one instance serves a room; the chat target is injected by its
 * interface type.
 */
@ClassroomScope
class PrivateChatManager @Inject constructor(
    @Named("roomId") private val roomId: String,
    private val chatProvider: PrivateChatTarget
) : PrivateChatListener {
    /**
     * Created on first access only; the CompositeDisposable is not built until something reads it.
     */
    private val disposables = lazy { CompositeDisposable() }
}
