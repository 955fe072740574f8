/*
 * Holds a region's height, width, x and y as Gson-mapped strings, with mutable pixel counterparts
 * that stay 0 until assigned.
 */
package com.edu.ev.latex.android.span

import com.google.gson.annotations.SerializedName

data class Region(
    @SerializedName("height") val height: String,
    @SerializedName("width") val width: String,
    @SerializedName("x") val x: String,
    @SerializedName("y") val y: String
) {

    var heightInPx: Int = 0
    var widthInPx: Int = 0
    var xInPx: Int = 0
    var yInPx: Int = 0
}
