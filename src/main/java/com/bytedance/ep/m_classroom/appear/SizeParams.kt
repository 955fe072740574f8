/*
 * Holds the start and target width and height that animateAppear interpolates between. Equality
 * compares all four values. toString labels the object AnimationSizeData, matching the naming in
 * MarginOffset.
 */
package com.bytedance.ep.m_classroom.appear

class SizeParams (
    /**
     * 出现前海报 Size 的宽度
     */
    val oriWidth : Int,
    /**
     * 出现前海报 Size 的高度
     */
    val oriHeight : Int,
    /**
     * 出现时海报 Size 的宽度
     */
    val tarWidth : Int,
    /**
     * 出现时海报 Size 的高度
     */
    val tarHeight : Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SizeParams) return false
        if (oriWidth != other.oriWidth) return false
        if (oriHeight != other.oriHeight) return false
        if (tarWidth != other.tarWidth) return false
        if (tarHeight != other.tarHeight) return false
        return true
    }

    /**
     * Folds width and height, start first and then target, with multiplier 31, consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = oriWidth
        result = 31 * result + oriHeight
        result = 31 * result + tarWidth
        result = 31 * result + tarHeight
        return result
    }

    override fun toString():String {
        return "AnimationSizeData(oriWidth=$oriWidth, oriHeight=$oriHeight, tarWidth=$tarWidth, tarHeight=$tarHeight)"
    }


}
