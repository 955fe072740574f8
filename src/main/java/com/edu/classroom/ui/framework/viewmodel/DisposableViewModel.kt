/*
 * Collects Rx subscriptions so that they are disposed when the ViewModel is cleared.
 */
package com.edu.classroom.ui.framework.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class DisposableViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        // clear() disposes every held subscription but leaves the container usable, while
        // dispose() would also reject any added later.
        disposables.clear()
    }
}
