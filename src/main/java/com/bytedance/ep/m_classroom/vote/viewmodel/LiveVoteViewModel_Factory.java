/*
 * Creates VoteStatisticViewModel objects from a VoteManager for Dagger. create keeps the provider.
 * get asks the provider for a VoteManager on each call and hands it to newInstance, which runs the
 * constructor. Before doing their own work, get, newInstance and create each let PatchProxy
 * intercept the call, returning its result when the redirect is supported.
 */
package com.bytedance.ep.m_classroom.vote.viewmodel;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.vote.VoteManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveVoteViewModel_Factory implements Factory<VoteStatisticViewModel> {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Queried on every get call, so each view model receives whatever VoteManager the provider's
   * scope yields.
   */
  private final Provider<VoteManager> voteServiceProvider;

  @java.lang.Override
  public VoteStatisticViewModel get() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10578);
    if (proxy.isSupported) {
      return (VoteStatisticViewModel) proxy.result;
    }
    return newInstance(voteServiceProvider.get());
  }

  public LiveVoteViewModel_Factory(Provider<VoteManager> voteServiceProvider) {
    this.voteServiceProvider = voteServiceProvider;
  }

  public static VoteStatisticViewModel newInstance(VoteManager voteService) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{voteService}, null, changeQuickRedirect, true, 10579);
    if (proxy.isSupported) {
      return (VoteStatisticViewModel) proxy.result;
    }
    return new VoteStatisticViewModel(voteService);
  }

  public static LiveVoteViewModel_Factory create(Provider<VoteManager> voteServiceProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{voteServiceProvider}, null, changeQuickRedirect, true, 10580);
    if (proxy.isSupported) {
      return (LiveVoteViewModel_Factory) proxy.result;
    }
    return new LiveVoteViewModel_Factory(voteServiceProvider);
  }
}
