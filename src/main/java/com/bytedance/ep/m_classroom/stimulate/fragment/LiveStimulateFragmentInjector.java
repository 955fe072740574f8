/*
 * Stores a VoteManager in a LiveStimulateFragment's voteManager field.
 */
package com.bytedance.ep.m_classroom.stimulate.fragment;

import com.edu.classroom.vote.VoteManager;

public final class LiveStimulateFragmentInjector {
  public static void setVoteManager(LiveStimulateFragment instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }
}
