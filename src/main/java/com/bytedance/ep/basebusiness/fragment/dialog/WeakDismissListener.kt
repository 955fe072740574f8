/*
 * Forwards dismiss events to a listener held only through a WeakReference, so the dialog does not
 * keep it reachable; once the listener is collected, events are dropped.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

class WeakDismissListener(listener: DialogInterface.OnDismissListener) : DialogInterface.OnDismissListener {

    private val listenerRef: WeakReference<DialogInterface.OnDismissListener> = WeakReference(listener)

    override fun onDismiss(dialog: DialogInterface?) {
        val listener = listenerRef.get() ?: return
        listener.onDismiss(dialog)
    }

}
