package com.bytedance.im.core.client.callback

import com.bytedance.im.core.model.IMError

/**
 * Result of one IM request: exactly one of the two methods is called, on the main thread. The
 * listener only takes results in, so one for a wider type serves where a narrower one is asked.
 */
interface IRequestListener<in T> {

    fun onSuccess(result: T)

    fun onFailure(error: IMError)
}
