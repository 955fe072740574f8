/*
 * Wraps a dialog show listener in a weak reference and forwards each show event to it.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.content.DialogInterface
import java.lang.ref.WeakReference

class WeakShowListener(listener: DialogInterface.OnShowListener) : DialogInterface.OnShowListener{

    private val listenerRef = WeakReference(listener)

    override fun onShow(di: DialogInterface?) {
        // Once the listener has been garbage collected, the event is silently dropped.
        listenerRef.get()?.onShow(di)
    }
}
