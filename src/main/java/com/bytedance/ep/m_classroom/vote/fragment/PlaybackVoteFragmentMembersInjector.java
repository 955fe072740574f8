/*
 * Stores a VoteStatusViewModel factory in the playback vote fragment's viewModelFactoryLive field.
 * It mirrors the live fragment's injector but uses the status view model.
 */
package com.bytedance.ep.m_classroom.vote.fragment;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatusViewModel;

public final class PlaybackVoteFragmentMembersInjector {
  public static void injectViewModelFactoryLive(PlaybackVoteFragment instance,
      ViewModelFactory<VoteStatusViewModel> viewModelFactoryLive) {
    instance.viewModelFactoryLive = viewModelFactoryLive;
  }
}
