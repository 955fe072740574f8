/*
 * Declares the injection hook that supplies a LiveVoteFragment with its dependencies.
 */
package com.bytedance.ep.m_classroom.vote.di

import com.bytedance.ep.m_classroom.vote.fragment.LiveVoteFragment

interface LiveVoteFragmentInjector {

    fun inject(f: LiveVoteFragment)
}
