/*
 * Builds a ViewModelStore producer from an owner producer, so any object supplied later, such as a
 * fragment from FragmentProducer, can act as the view-model scope.
 */
package com.bytedance.ep.m_video_lesson.lesson

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class OwnerStoreProducer(private val ownerProducer: () -> Any?) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // A hotfix patch may supply the result instead
        val redirectResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            19738
        )
        if (redirectResult.isSupported) {
            return redirectResult.result as ViewModelStore
        }
        // The owner is produced on each call. A null value, or one that is not a
        // ViewModelStoreOwner, makes the cast throw.
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
