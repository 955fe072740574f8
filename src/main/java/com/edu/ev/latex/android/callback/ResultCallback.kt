/*
 * Callback interface that receives a single, possibly null string result.
 */
package com.edu.ev.latex.android.callback

interface ResultCallback {
    fun onResult(result: String?)
}
