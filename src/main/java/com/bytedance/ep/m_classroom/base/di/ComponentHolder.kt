/*
 * Wraps any value as a ViewModel so a ViewModelProvider can store it.
 */
package com.bytedance.ep.m_classroom.base.di

import androidx.lifecycle.ViewModel

internal class ComponentHolder<T>(
    val value: T
) : ViewModel()
