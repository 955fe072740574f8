/*
 * Image request data: context, cache key, source, target size and an optional transformer.
 */
package com.bytedance.ies.bullet.kit.lynx

import android.content.Context
import javax.xml.transform.Transformer

data class LynxImageInfo(
    val context: Context,
    val cacheKey: String?,
    val src: String?,
    val width: Float,
    val height: Float,
    val transformer: Transformer?,
)
