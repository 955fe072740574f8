/*
 * Lets an implementation receive a LiveStimulateFragment through its single inject method.
 */
package com.bytedance.ep.m_classroom.stimulate.injector

import com.bytedance.ep.m_classroom.stimulate.fragment.LiveStimulateFragment

interface LiveStimulateFragmentInjector {
    fun inject(fragment: LiveStimulateFragment)
}
