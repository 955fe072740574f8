/*
 * UI state for a failure, carrying its throwable and no value.
 */
package com.edu.classroom.ui.framework

class ErrorState2<T>(val throwable: Throwable): UiState<T>(null)
