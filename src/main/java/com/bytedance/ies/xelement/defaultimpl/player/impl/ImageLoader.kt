/*
 * A contract for fetching a bitmap from a URL through a callback and for releasing the loader.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl

import android.graphics.Bitmap

interface ImageLoader {
    fun loadBitmap(url: String, callback: ((Bitmap) -> Unit))

    fun release()
}
