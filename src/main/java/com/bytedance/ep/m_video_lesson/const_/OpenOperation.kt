/*
 * Declares a marker annotation that is kept only in source and applies to parameters and types;
 * its companion object is empty.
 */
package com.bytedance.ep.m_video_lesson.const_

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class OpenOperation {

    companion object

}
