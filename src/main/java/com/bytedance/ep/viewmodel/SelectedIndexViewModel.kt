/*
 * Holds the selected index as LiveData, starting at -1 before any selection. It is updated on the
 * main thread only when the new index differs, so observers are notified once per actual change.
 */
package com.bytedance.ep.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SelectedIndexViewModel: ViewModel() {

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    val selectedIndex = MutableLiveData(-1)

    fun setSelectedIndex(index: Int) {
        if (PatchProxy.proxy(arrayOf(index), this, patchRedirect, false, 3362).isSupported) {
            return
        }
        if (this.selectedIndex.value != index) {
            this.selectedIndex.value = index
        }
    }
}
