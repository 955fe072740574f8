/*
 * Callback with separate success and failure methods, neither carrying data.
 */
package com.bytedance.ep.i_publisher

interface PublishCallback {
    fun onSuccess()
    fun onFailed()
}
