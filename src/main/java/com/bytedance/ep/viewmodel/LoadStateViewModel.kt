/*
 * Holds list loading state as LiveData. loading starts false and changes through setLoading,
 * finished is set to true by markFinished, and backToTopEvent starts with no value.
 */
package com.bytedance.ep.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LoadStateViewModel : ViewModel() {

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    val loading = MutableLiveData(false)

    val finished = MutableLiveData<Boolean>()

    val backToTopEvent = MutableLiveData<Boolean>()

    fun markFinished() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 3361).isSupported) {
            return
        }
        finished.value = true
    }

    fun setLoading(loading: Boolean) {
        if (PatchProxy.proxy(arrayOf(loading), this, patchRedirect, false, 3360).isSupported) {
            return
        }
        // Equal values are skipped so observers are not notified again with the same state;
        // setting value directly must happen on the main thread.
        if (this.loading.value != loading) {
            this.loading.value = loading
        }
    }

}
