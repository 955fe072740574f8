/*
 * Base view model that holds the ClassroomConfig and exposes it read-only, so subclasses can reach
 * the component's services.
 */
package com.edu.classroom.ui.framework.viewmodel

import com.edu.classroom.core.ClassroomConfig

open class BaseViewModel(private val dependencies: ClassroomConfig) : DisposableViewModel() {
    val dependencyProvider: ClassroomConfig get() = dependencies
}
