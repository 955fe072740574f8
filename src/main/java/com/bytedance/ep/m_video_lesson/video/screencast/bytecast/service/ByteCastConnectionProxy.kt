/*
 * Forwards each controller call to the controller held by WeakReferenceHolder, and does nothing
 * whenever that reference yields null.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.service

import android.content.Context
import com.bytedance.ep.weakref.WeakReferenceHolder

class ByteCastConnectionProxy(connection: ByteCastConnectionController) : WeakReferenceHolder<ByteCastConnectionController>(connection), ByteCastConnectionController {

    override val context: Context?
        get() = getReference().get()?.context

    override fun bindService() {
        getReference().get()?.bindService()
    }

    override fun unbindService() {
        getReference().get()?.unbindService()
    }

    /**
     * The base release runs first; the service is then unbound through the reference if it still
     * yields a controller.
     */
    override fun release() {
        super.release()
        getReference().get()?.unbindService()
    }
}
