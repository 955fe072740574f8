/*
 * Marks Int parameters carrying an audio play state code, and is kept at runtime.
 */
package com.bytedance.ep.m_classroom.quiz.palyer

@Retention(AnnotationRetention.RUNTIME)
annotation class AudioPlayState {
    companion object
}
