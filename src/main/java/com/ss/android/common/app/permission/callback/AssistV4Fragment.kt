/*
 * Forwards permission-request results to an assignable callback once the base Fragment has handled
 * them, and clears its optional view cache when the view is destroyed.
 */
package com.ss.android.common.app.permission.callback

import androidx.fragment.app.Fragment

import java.util.HashMap

class AssistV4Fragment : Fragment() {
    /**
     * Must be assigned before any result arrives, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onRequestPermissionsResult: (Int, Array<out String>, IntArray) -> Unit

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult.invoke(requestCode, permissions, grantResults)
    }

    private var viewCache: HashMap<*, *>? = null

    fun clearViewCache() {
        this.viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
