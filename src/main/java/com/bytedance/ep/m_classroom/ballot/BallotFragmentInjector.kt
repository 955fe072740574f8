/*
 * Contract for supplying a BallotFragment's dependencies through inject.
 */
package com.bytedance.ep.m_classroom.ballot

interface BallotFragmentInjector {
    fun inject(fragment: BallotFragment)
}
