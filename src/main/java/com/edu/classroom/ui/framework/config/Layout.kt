/*
 * Source-only marker annotation, dropped at compile time and never visible to reflection at
 * runtime.
 */
package com.edu.classroom.ui.framework.config

@Retention(AnnotationRetention.SOURCE)
internal annotation class Layout
