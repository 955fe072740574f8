/*
 * Fills a MicApplyFragment's injected dependencies through its single inject call.
 */
package com.bytedance.ep.m_classroom.compete_mic.di

import com.bytedance.ep.m_classroom.compete_mic.apply.MicApplyFragment

interface MicApplyInjector {
    fun inject(fragment: MicApplyFragment)
}
