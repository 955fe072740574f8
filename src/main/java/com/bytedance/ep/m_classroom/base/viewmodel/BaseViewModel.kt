/*
 * Base ViewModel whose shared CompositeDisposable collects subclass subscriptions; clearing it in
 * onCleared disposes them all.
 */
package com.bytedance.ep.m_classroom.base.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel : ViewModel() {
    val disposables = CompositeDisposable()

    public override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
