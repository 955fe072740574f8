/*
 * Turns a lambda into a ViewModelProvider.Factory so callers choose how each ViewModel is built.
 */
package com.bytedance.ep.basebusiness.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelFactoryProvider {
    fun createViewModelFactory(createViewModel: () -> ViewModel): ViewModelProvider.Factory =
        ViewModelFactory(createViewModel)

    private class ViewModelFactory(private val createViewModel: () -> ViewModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and the cast is unchecked, so a type mismatch surfaces at the
            // caller.
            return createViewModel() as T
        }
    }
}
