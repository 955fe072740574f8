/*
 * Gson model for a region whose coordinates arrive as strings under the JSON names x, y, width and
 * height; callers convert them into the transient integer fields.
 */
package com.edu.ev.latex.android.span

import com.google.gson.annotations.SerializedName

class Region2 {
    @SerializedName("height")
    var heightText: String? = null
    @SerializedName("width")
    var widthText: String? = null
    @SerializedName("x")
    var xText: String? = null
    @SerializedName("y")
    var yText: String? = null

    // Converted later from the text fields; transient keeps Gson from mapping them to the same
    // JSON names.
    @Transient
    var x: Int = 0
    @Transient
    var y: Int = 0
    @Transient
    var width: Int = 0
    @Transient
    var height: Int = 0

    /**
     * Only the text fields are compared, so regions with equal text but different converted
     * integers are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Region2) return false

        if (heightText != other.heightText) return false
        if (widthText != other.widthText) return false
        if (xText != other.xText) return false
        if (yText != other.yText) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal regions hash alike; a null field counts as 0.
        var result = heightText?.hashCode() ?: 0
        result = 31 * result + (widthText?.hashCode() ?: 0)
        result = 31 * result + (xText?.hashCode() ?: 0)
        result = 31 * result + (yText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Labeled "Region" and shows only the text values, not the converted integers.
        return "Region(height=$heightText, width=$widthText, x=$xText, y=$yText)"
    }
}
