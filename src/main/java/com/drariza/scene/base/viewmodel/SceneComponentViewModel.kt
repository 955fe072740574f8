/*
 * Declares an open subclass of the scene base view model that adds no behavior and passes both
 * arguments through.
 */
package com.drariza.scene.base.viewmodel

import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig

open class SceneComponentViewModel(dependencyProvider: ClassroomConfig, config: ClassroomConfigBundle) :
        SceneBaseViewModel(dependencyProvider, config)
