/*
 * Forwards cancel events to a listener held only through a WeakReference, so the dialog does not
 * keep it reachable; once the listener is collected, events are dropped.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

class WeakCancelListener(listener: DialogInterface.OnCancelListener) : DialogInterface.OnCancelListener {

    private val listenerRef: WeakReference<DialogInterface.OnCancelListener> = WeakReference(listener)

    override fun onCancel(dialog: DialogInterface?) {
        val listener = listenerRef.get() ?: return
        listener.onCancel(dialog)
    }

}
