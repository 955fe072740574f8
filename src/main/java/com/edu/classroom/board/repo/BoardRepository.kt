/*
 * Holds a named room id, a lazily created BoardApi and a lazily created CompositeDisposable. Each
 * onAction call clears the container. Clearing disposes whatever was added, and the container can
 * still be reused afterwards.
 */
package com.edu.classroom.board.repo

import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.board.ActionListener
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named

class BoardRepository @Inject constructor(
    @Named private val roomId: String,
    private val retrofit: ServiceCreator
) : ActionListener {

    private val boardApi : BoardApi by lazy {
        retrofit.create(BoardApi::class.java)
    }

    private val disposables by lazy {
        CompositeDisposable()
    }


    override fun onAction() {
        disposables.clear()
    }
}
