/*
 * Holds a TextListener weakly; getListener returns null when none is set or it was collected.
 */
package com.edu.classroom.courseware.api.interactive

import java.lang.ref.WeakReference

object ListenerHolder {

    private var listenerRef: WeakReference<TextListener>? = null

    fun getListener(): TextListener? {
        return listenerRef?.get()
    }

}
