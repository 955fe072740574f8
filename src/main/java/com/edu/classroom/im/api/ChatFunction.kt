/*
 * Names the chat controls whose clicks ChatLogger and ChatMonitor report.
 */
package com.edu.classroom.im.api

enum class ChatFunction {
    INPUT,
    ASR,
    EMOJI,
    TOOLSBAR
}
