/*
 * Creates SettingViewModel in two steps: newInstance runs the no-argument constructor, then get
 * injects a StudentListController from the provider through SettingViewModelInjector before
 * returning the view model. create wraps a provider in a new factory. Each of get, newInstance and
 * create first consults PatchProxy and returns its result when isSupported is set.
 */
package com.bytedance.ep.m_classroom.setting;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModelFactory implements Factory<SettingViewModel> {
  public static ChangeQuickRedirect quickRedirect;

  private final Provider<StudentListController> userInfoManagerProvider;

  public SettingViewModelFactory(Provider<StudentListController> userInfoManagerProvider) {
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public SettingViewModel get() {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 9689);
    if (proxyResult.isSupported) {
      return (SettingViewModel)proxyResult.result;
    }
    // A patched newInstance result still goes through the injection below; only a patched get
    // skips it.
    SettingViewModel instance = newInstance();
    // A view model taken straight from newInstance has no userInfoManager until this step runs.
    SettingViewModelInjector.setUserInfoManager(instance, userInfoManagerProvider.get());
    return instance;
  }

  public static SettingViewModel newInstance() {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, null, quickRedirect, true, 9688);
    if (proxyResult.isSupported) {
      return (SettingViewModel)proxyResult.result;
    }
    return new SettingViewModel();
  }

  public static SettingViewModelFactory create(
      Provider<StudentListController> userInfoManagerProvider) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { userInfoManagerProvider }, null, quickRedirect, true, 9687);
    if (proxyResult.isSupported) {
      return (SettingViewModelFactory)proxyResult.result;
    }
    return new SettingViewModelFactory(userInfoManagerProvider);
  }
}
