/*
 * javax.inject scope annotation, kept at runtime, for classes and provider functions.
 */
package com.bytedance.ep.m_classroom.base.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class ClassroomUiScope
