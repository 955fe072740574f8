/*
 * ViewModel wrapper that lets LazyComponent keep any object in a ViewModelStore across
 * configuration changes.
 */
package com.edu.classroom.ui.lookup

import androidx.lifecycle.ViewModel

class ComponentHolder<T>(val value: T) : ViewModel()
