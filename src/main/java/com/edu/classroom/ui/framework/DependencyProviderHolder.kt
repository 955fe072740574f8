/*
 * Lets fragments fetch the non-null ClassroomConfig from a host found by FragmentLookup.
 */
package com.edu.classroom.ui.framework

import com.edu.classroom.core.ClassroomConfig

interface DependencyProviderHolder {
    val dependencyProvider: ClassroomConfig
}
