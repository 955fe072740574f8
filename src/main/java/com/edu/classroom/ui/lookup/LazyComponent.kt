/*
 * Lazily creates a component and stores it in a ViewModelStore wrapped in ComponentHolder, keyed
 * by the class name, so a recreated owner gets back the same instance instead of building a new
 * one.
 */
package com.edu.classroom.ui.lookup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class LazyComponent<T>(
    private val storeOwner: ViewModelStoreOwner,
    private val componentProvider: () -> T,
    private val clazz: Class<T>
): Lazy<T> {

    private var cached: T? = null

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            // A null result from the provider is never cached, so each access goes back to the
            // store, which returns the existing holder.
            if (cached != null) {
                return cached!!
            }
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                    return ComponentHolder(componentProvider()) as VM
                }
            }
            return (ViewModelProvider(storeOwner, factory).get(
                clazz.name,
                ComponentHolder::class.java
            ).value as T).also { cached = it }
        }

    override fun isInitialized(): Boolean {
        return cached != null
    }
}
