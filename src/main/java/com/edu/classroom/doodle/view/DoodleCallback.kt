/*
 * Single-method callback that receives a status text with a numeric code.
 */
package com.edu.classroom.doodle.view

interface DoodleCallback {
    fun onStatusChanged(status: String, code: Int)
}
