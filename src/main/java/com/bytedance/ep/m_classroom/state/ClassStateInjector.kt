/*
 * Lets the DI component inject ClassStateFragment's fields from onAttach.
 */
package com.bytedance.ep.m_classroom.state

interface ClassStateInjector {
    fun inject(classStateFragment: ClassStateFragment)
}
