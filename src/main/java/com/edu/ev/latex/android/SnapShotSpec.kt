/*
 * Holds a spec string, a width and an origin string as one value.
 */
package com.edu.ev.latex.android

data class SnapShotSpec(
    var spec: String,
    var width: Int,
    var origin: String
)
