package com.bytedance.ep.m_classroom.handsup.di

import com.bytedance.ep.m_classroom.handsup.HandsUpLargeClassFragment
import com.bytedance.ep.m_classroom.handsup.HandsUpSmallClassFragment

/**
 * Injects the hands-up buttons (declared by no file of the first commit; written from its
 * callers); the scene that shows them implements it and DependencyInjector finds it.
 */
interface HandsUpComponent {
    fun inject(fragment: HandsUpSmallClassFragment)

    fun inject(fragment: HandsUpLargeClassFragment)
}
