/*
 * Wraps a response callback as a Runnable so it can be posted to a thread.
 */
package com.bytedance.forest

import com.bytedance.forest.model.Response

internal class ForestRunnableCallback(
        val callback: (response: Response) -> Unit, val response: Response) : Runnable {
    override fun run() {
        callback.invoke(response)
    }
}
