/*
 * Single-method callback interface signalling that a dialog has completed.
 */
package com.bytedance.ep.i_operation

public interface OperationCallback {
    fun onDialogComplete()
}
