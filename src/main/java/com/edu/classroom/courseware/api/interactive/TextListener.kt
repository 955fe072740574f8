/*
 * Callback interface that delivers a single string through onText.
 */
package com.edu.classroom.courseware.api.interactive

interface TextListener {
    fun onText(text: String)
}
