/*
 * Passes a Uri through a list of lifecycle delegates in order. Each delegate's output becomes the
 * next one's input, so the final Uri goes to resolve. Any failure goes to reject and ends the
 * chain.
 */
package com.bytedance.ies.bullet.core.kit

import android.net.Uri

class KitLifecycleChain(private val kitInstance: IKitApi, private val delegates: List<IKitInstanceApiLifecycleDelegate>) {

    fun processUri(
        input: Uri,
        resolve: (Uri) -> Unit,
        reject: (Throwable) -> Unit
    ) {
        val iterator = delegates.iterator()
        // An empty delegate list is treated as a failure, not as resolving with the unchanged Uri.
        if (iterator.hasNext()) {
            processDelegate(iterator, input, resolve, reject)
        } else {
            reject(kotlin.Throwable("None of IKitInstanceApiLifecycleDelegate processor for uri ${input.toString()}"))
        }
    }

    private fun processDelegate(
        delegates: Iterator<IKitInstanceApiLifecycleDelegate>,
        uriIn: Uri,
        onSucceeded: (Uri) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        // The iterator is shared by the recursive calls, so each delegate is taken once and in
        // list order. With A then B, A gets the input, B gets A's result, and resolve gets B's
        // result.
        val delegate = delegates.next()
        try {
            // Each delegate hands its resulting uri on to the next one; the last result resolves the chain.
            delegate.process(kitInstance as IKitInstanceApi, uriIn, {
                if (delegates.hasNext()) {
                    processDelegate(delegates, it, onSucceeded, onFailed)
                } else {
                    onSucceeded(it)
                }
            }, onFailed)
        } catch (e: Exception) {
            // This also catches a ClassCastException from the kitInstance cast. If a delegate
            // calls back synchronously, exceptions from later delegates or from onSucceeded also
            // end up here.
            onFailed(e)
        }
    }

}
