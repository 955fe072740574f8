/*
 * Stores the vote-statistics view-model factory in the live vote fragment's viewModelFactoryLive
 * field. The field is assigned directly, with no null check.
 */
package com.bytedance.ep.m_classroom.vote.fragment;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatisticViewModel;

public final class LiveVoteFragmentMembersInjector {
  public static void injectViewModelFactoryLive(LiveVoteFragment instance,
      ViewModelFactory<VoteStatisticViewModel> viewModelFactoryLive) {
    instance.viewModelFactoryLive = viewModelFactoryLive;
  }
}
