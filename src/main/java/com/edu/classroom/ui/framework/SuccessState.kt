/*
 * UI state for a finished operation, carrying its possibly null result.
 */
package com.edu.classroom.ui.framework

class SuccessState<T>(private val value: T?) : UiState<T>(value)
