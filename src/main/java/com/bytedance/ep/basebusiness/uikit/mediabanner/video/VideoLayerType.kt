/*
 * Gives three layer type ids, 100, 200 and 300, by incrementing counter in declaration order.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.video

object VideoLayerType {
    private var counter = 0

    val firstType = (++counter) * 100
    val secondType = (++counter) * 100
    val thirdType = (++counter) * 100
}
