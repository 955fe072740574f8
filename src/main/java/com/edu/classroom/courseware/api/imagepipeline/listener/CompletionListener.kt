/*
 * A callback with no arguments that signals some work has finished.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

/**
 * 优先完成监听器
 */
interface CompletionListener {
    fun onComplete()
}
