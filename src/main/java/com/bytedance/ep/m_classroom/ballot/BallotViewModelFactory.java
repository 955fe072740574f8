/*
 * Dagger factory that builds a BallotViewModel from a BallotController supplied by a Provider.
 * Each public method first calls PatchProxy.proxy with its own numeric key. When the returned
 * result is marked supported, that result is cast and returned, and the normal body is skipped.
 * Otherwise get() resolves the controller and delegates to newInstance, which calls the
 * BallotViewModel constructor.
 */
package com.bytedance.ep.m_classroom.ballot;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.tools.ballot.BallotController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BallotViewModelFactory implements Factory<BallotViewModel> {
  /**
   * Static slot passed to every PatchProxy.proxy call in this class; all instances share it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<BallotController> ballotManagerProvider;

  public BallotViewModelFactory(Provider<BallotController> ballotManagerProvider) {
    this.ballotManagerProvider = ballotManagerProvider;
  }

  @Override
  public BallotViewModel get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6891);
    if (result.isSupported) {
      return (BallotViewModel) result.result;
    }
    // One provider lookup per get() call; whether the controller is shared depends on the provider
    // passed in.
    return newInstance(ballotManagerProvider.get());
  }

  public static BallotViewModelFactory create(
      Provider<BallotController> ballotManagerProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ballotManagerProvider}, null, changeQuickRedirect, true, 6892);
    if (result.isSupported) {
      return (BallotViewModelFactory) result.result;
    }
    return new BallotViewModelFactory(ballotManagerProvider);
  }

  public static BallotViewModel newInstance(BallotController ballotManager) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{ballotManager}, null, changeQuickRedirect, true, 6893);
    if (result.isSupported) {
      return (BallotViewModel) result.result;
    }
    return new BallotViewModel(ballotManager);
  }
}
