/*
 * Lets an implementation receive a PlaybackStimulateFragment through its single inject method.
 */
package com.bytedance.ep.m_classroom.stimulate.injector

import com.bytedance.ep.m_classroom.stimulate.fragment.PlaybackStimulateFragment

interface PlaybackStimulateFragmentInjector {
    fun inject(fragment: PlaybackStimulateFragment)
}
