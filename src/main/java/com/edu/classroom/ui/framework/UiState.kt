/*
 * Base of the UI states, holding an optional value visible only inside this class.
 */
package com.edu.classroom.ui.framework

abstract class UiState<T>(private val value: T?)
