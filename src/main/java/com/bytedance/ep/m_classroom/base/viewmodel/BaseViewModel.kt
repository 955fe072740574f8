package com.bytedance.ep.m_classroom.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.am
import io.reactivex.disposables.a_2

open class BaseViewModel : ViewModel() {
    val disposables = a_2()

    /**
     * Runs when the owner is destroyed; the shared disposables are cleared so queued subscriptions
     * stop.
     */
    public override fun onCleared() {
        am.a(this)
        disposables.a()
    }
}
