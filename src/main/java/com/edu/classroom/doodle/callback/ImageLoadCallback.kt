/*
 * Receives an image fetched by URL, where the bitmap may be null, or an error.
 */
package com.edu.classroom.doodle.callback

import android.graphics.Bitmap

interface ImageLoadCallback {

    fun onImageLoaded(url : String, bitmap : Bitmap?)

    fun onError(e : Throwable?)

}
