/*
 * Creates VoteStatusViewModel objects from a VoteManager for Dagger, in the same shape as the live
 * vote factory. create keeps the provider. get draws a VoteManager on each call and passes it to
 * newInstance, which calls the constructor. Before doing their own work, get, newInstance and
 * create each let PatchProxy handle the call first and return its result whenever a redirect
 * applies.
 */
package com.bytedance.ep.m_classroom.vote.viewmodel;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.vote.VoteManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackVoteViewModel_Factory implements Factory<VoteStatusViewModel> {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Read on every get call, so successive view models share a VoteManager only if the provider's
   * scope returns the same one.
   */
  private final Provider<VoteManager> voteServiceProvider;

  @java.lang.Override
  public VoteStatusViewModel get() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10582);
    if (proxy.isSupported) {
      return (VoteStatusViewModel) proxy.result;
    }
    return newInstance(voteServiceProvider.get());
  }

  public PlaybackVoteViewModel_Factory(Provider<VoteManager> voteServiceProvider) {
    this.voteServiceProvider = voteServiceProvider;
  }

  public static VoteStatusViewModel newInstance(VoteManager voteService) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{voteService}, null, changeQuickRedirect, true, 10581);
    if (proxy.isSupported) {
      return (VoteStatusViewModel) proxy.result;
    }
    return new VoteStatusViewModel(voteService);
  }

  public static PlaybackVoteViewModel_Factory create(Provider<VoteManager> voteServiceProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{voteServiceProvider}, null, changeQuickRedirect, true, 10583);
    if (proxy.isSupported) {
      return (PlaybackVoteViewModel_Factory) proxy.result;
    }
    return new PlaybackVoteViewModel_Factory(voteServiceProvider);
  }
}
