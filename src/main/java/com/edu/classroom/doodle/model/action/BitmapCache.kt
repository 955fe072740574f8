/*
 * Attaches a bitmap cache and an in-flight request flag to PictureAction through extension
 * properties. Both are backed by process-wide concurrent maps keyed by uri, so every action with
 * the same uri shares them.
 */
package com.edu.classroom.doodle.model.action

import android.graphics.Bitmap
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

private val requestingMap = ConcurrentHashMap<String, Boolean>()

private val bitmapMap = ConcurrentHashMap<String, WeakReference<Bitmap>>()

var PictureAction.bitmap: Bitmap?
    get() = bitmapMap[uri]?.get()
    set(bitmap) {
        bitmapMap[uri] = WeakReference(bitmap)
    }

fun PictureAction.needRefreshBitmap(): Boolean {
    // A refresh is needed only while no request is pending and the bitmap is missing, already
    // collected or recycled.
    return !requesting && (bitmap == null || bitmap?.isRecycled == true)
}

var PictureAction.requesting: Boolean
    get() = requestingMap[uri] ?: run {
        requestingMap[uri] = false
        false
    }
    set(value) {
        requestingMap[uri] = value
    }
