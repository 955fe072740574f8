/*
 * Holds the start and target top-left offsets that animateAppear applies as left and top margins.
 * Two instances are equal only when all four coordinates match. toString labels the object
 * AnimationLocData.
 */
package com.bytedance.ep.m_classroom.appear

class MarginOffset (
    /**
     * 出现前页面左上角的 x 坐标
     */
    val oriX : Int,
    /**
     * 出现前页面左上角的 y 坐标
     */
    val oriY : Int,
    /**
     * 出现时页面左上角的 x 坐标
     */
    val tarX : Int,
    /**
     * 出现时页面左上角的 y 坐标
     */
    val tarY : Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarginOffset) return false
        if (oriX != other.oriX) return false
        if (oriY != other.oriY) return false
        if (tarX != other.tarX) return false
        if (tarY != other.tarY) return false
        return true
    }
    /**
     * Folds the four fields in declaration order with multiplier 31, so equal instances always
     * produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = oriX
        result = 31 * result + oriY
        result = 31 * result + tarX
        result = 31 * result + tarY
        return result
    }

    override fun toString():String {
        return "AnimationLocData(oriX=$oriX, oriY=$oriY, tarX=$tarX, tarY=$tarY)"
    }

}
