/*
 * Builds view models for ViewModelProvider. Any subclass of the scene base view model is created
 * by reflection through a public constructor taking the dependency provider and a config bundle.
 * Every other class falls back to NewInstanceFactory's no-argument creation.
 */
package com.drariza.scene.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import java.lang.reflect.InvocationTargetException

class SceneViewModelFactory(
        private val dependencyProvider: ClassroomConfig,
        private val config: ClassroomConfigBundle?
) : ViewModelProvider.NewInstanceFactory() {

    private var currentConfig: ClassroomConfigBundle

    init {
        // A null config is replaced by a bundle with id "0" and an empty map, so constructors
        // always receive a non-null bundle.
        currentConfig = config ?: ClassroomConfigBundle("0", HashMap())
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (SceneBaseViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                // getConstructor matches only a public constructor with exactly these two
                // parameter types. A view model that lacks one ends in the NoSuchMethodException
                // branch.
                modelClass.getConstructor(
                        ClassroomConfig::class.java,
                        ClassroomConfigBundle::class.java
                ).newInstance(dependencyProvider, currentConfig)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                // InvocationTargetException wraps anything the constructor itself throws, such as
                // a missing service in the base view model's init.
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        } else super.create(modelClass)
    }
}
