/*
 * Creates view models for ViewModelProvider. A BaseViewModel subclass is built by reflection
 * through a public constructor that takes one ClassroomConfig and gets this factory's shared
 * config. Any other class goes to NewInstanceFactory's no-argument path. Reflection failures are
 * rethrown as a RuntimeException that names the class.
 */
package com.edu.classroom.ui.framework.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.edu.classroom.core.ClassroomConfig
import java.lang.reflect.InvocationTargetException

open class ViewModelFactory(private val dependencyProvider: ClassroomConfig) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (BaseViewModel::class.java.isAssignableFrom(modelClass)) {
            return try {
                // getConstructor finds only a public constructor with exactly this parameter type,
                // so EnterRoomViewModel(dp: ClassroomConfig) matches; a subclass without one
                // raises NoSuchMethodException.
                modelClass.getConstructor(ClassroomConfig::class.java).newInstance(dependencyProvider) as T
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                // This wraps an exception thrown inside the view model's own constructor.
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }
        return super.create(modelClass)
    }
}
