package com.bytedance.ep.m_classroom.mask.live

/**
 * Single-method contract: implementations receive a LiveMaskFragment through inject.
 */
interface LiveMaskInjector {

    fun inject(fragment: LiveMaskFragment)
}
