/*
 * Factory that ignores the requested class and returns the instance from the injected Dagger Lazy,
 * so each factory serves one ViewModel type.
 */
package com.bytedance.ep.m_classroom.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Lazy
import javax.inject.Inject

class ViewModelFactory<out VM : ViewModel>
@Inject
constructor(
    private val viewMode: Lazy<VM>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewMode.get() as T
    }
}
