/*
 * File-private function object whose invoke does nothing.
 */
package com.bytedance.ep.m_video_lesson.utils

private object PipNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
