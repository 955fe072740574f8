/*
 * UI state before any result, carrying no value at all.
 */
package com.edu.classroom.ui.framework

class IdleState<T>: UiState<T>(null)
