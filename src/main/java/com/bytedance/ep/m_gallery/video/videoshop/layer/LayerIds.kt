/*
 * Layer ids are assigned in declaration order: each field increments nextId and multiplies it by
 * 100, so LAYER_1 is 100 and LAYER_5 is 500.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer

object LayerIds {
    private var nextId = 0

    @JvmField
    val LAYER_1 = ++nextId * 100

    @JvmField
    val LAYER_2 = ++nextId * 100

    @JvmField
    val LAYER_COVER = ++nextId * 100

    @JvmField
    val LAYER_PROGRESS = ++nextId * 100

    @JvmField
    val LAYER_5 = ++nextId * 100
}
