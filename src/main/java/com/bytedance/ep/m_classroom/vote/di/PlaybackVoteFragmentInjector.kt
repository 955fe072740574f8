/*
 * Declares the injection hook that supplies a PlaybackVoteFragment with its dependencies.
 */
package com.bytedance.ep.m_classroom.vote.di

import com.bytedance.ep.m_classroom.vote.fragment.PlaybackVoteFragment

interface PlaybackVoteFragmentInjector {

    fun inject(f: PlaybackVoteFragment)
}
