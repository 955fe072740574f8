/*
 * Computes a start, an end and a size value for a given integer position.
 */
package com.bytedance.ep.basebusiness.recyclerview

interface OffsetProvider {
    fun computeStart(position: Int): Int

    fun computeEnd(position: Int): Int

    fun computeSize(position: Int): Int
}
