/*
 * Creates RankViewModel in two steps: newInstance runs the no-argument constructor, then get
 * injects a StimulateApi from the provider through BaseRankViewModelInjector. create wraps a
 * provider in a new factory. Each of get, newInstance and create first asks PatchProxy for a
 * result and returns it when isSupported is set.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.base;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.stimulate.api.StimulateApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseRankViewModelFactory implements Factory<RankViewModel> {
  public static ChangeQuickRedirect quickRedirect;

  private final Provider<StimulateApi> stimulateManagerProvider;

  public BaseRankViewModelFactory(Provider<StimulateApi> stimulateManagerProvider) {
    this.stimulateManagerProvider = stimulateManagerProvider;
  }

  @Override
  public RankViewModel get() {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 10080);
    if (proxyResult.isSupported) {
      return (RankViewModel)proxyResult.result;
    }
    // A patched newInstance result still receives the injection below; only a patched get skips
    // it.
    RankViewModel instance = newInstance();
    // Without this step the view model's stimulateManager stays unset, which is the state
    // newInstance alone leaves it in.
    BaseRankViewModelInjector.setStimulateManager(instance, stimulateManagerProvider.get());
    return instance;
  }

  public static RankViewModel newInstance() {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, null, quickRedirect, true, 10079);
    if (proxyResult.isSupported) {
      return (RankViewModel)proxyResult.result;
    }
    return new RankViewModel();
  }

  public static BaseRankViewModelFactory create(
      Provider<StimulateApi> stimulateManagerProvider) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { stimulateManagerProvider }, null, quickRedirect, true, 10081);
    if (proxyResult.isSupported) {
      return (BaseRankViewModelFactory)proxyResult.result;
    }
    return new BaseRankViewModelFactory(stimulateManagerProvider);
  }
}
