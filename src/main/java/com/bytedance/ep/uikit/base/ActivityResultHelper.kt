/*
 * Registers one activity-result launcher when constructed, so it must be built while the caller
 * still allows registration, and lets each launch supply its own result callback.
 */
package com.bytedance.ep.uikit.base

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

// 结果会回调给最近一次 launch 传入的 callback
class ActivityResultHelper<I, O> (caller: ActivityResultCaller, contract: ActivityResultContract<I, O>){

    private val launcher = caller.registerForActivityResult(contract) { result ->
        callback?.onActivityResult(result)
    }

    private var callback: ActivityResultCallback<O>? = null

    fun launch(input: I, callback: ActivityResultCallback<O>) {
        // This overwrites any earlier callback, so a still-pending earlier launch delivers its
        // result here.
        this.callback = callback
        launcher.launch(input)
    }
}
