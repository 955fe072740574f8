package com.bytedance.ep.m_classroom.interactive

interface InteractiveFragmentInjector {
    fun inject(fragment: InteractiveFragment)
}
