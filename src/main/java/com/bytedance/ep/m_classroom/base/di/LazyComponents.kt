/*
 * Wraps the receiver and the provider in a ComponentLazy, returned as Lazy.
 */
package com.bytedance.ep.m_classroom.base.di

import androidx.lifecycle.ar

fun <T> ar.await(componentProvider: () -> T): Lazy<T> {
    return ComponentLazy(this, componentProvider)
}
