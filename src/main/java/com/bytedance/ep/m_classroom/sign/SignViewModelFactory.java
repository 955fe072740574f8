/*
 * Builds SignViewModel instances from a SignInStateSource provider and a String provider for the
 * room id. get reads both providers and passes their values to newInstance, which runs the
 * two-argument constructor; create wraps both providers in a new factory. Each of get, newInstance
 * and create first asks PatchProxy for a result and returns it when isSupported is set.
 */
package com.bytedance.ep.m_classroom.sign;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.signin.config.SignInStateSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignViewModelFactory implements Factory<SignViewModel> {
  public static ChangeQuickRedirect quickRedirect;

  private final Provider<SignInStateSource> signInManagerProvider;

  /**
   * Supplies the room id as a plain String; it is read again on every get.
   */
  private final Provider<String> roomIdProvider;

  public SignViewModelFactory(Provider<SignInStateSource> signInManagerProvider,
      Provider<String> roomIdProvider) {
    this.signInManagerProvider = signInManagerProvider;
    this.roomIdProvider = roomIdProvider;
  }

  @Override
  public SignViewModel get() {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 9728);
    if (proxyResult.isSupported) {
      return (SignViewModel)proxyResult.result;
    }
    // Each get call queries both providers and builds a new view model, so a changed room id
    // reaches only view models created afterwards.
    return newInstance(signInManagerProvider.get(), roomIdProvider.get());
  }

  /**
   * The sign-in source comes first and the room id second, matching the SignViewModel constructor.
   */
  public static SignViewModel newInstance(SignInStateSource signInManager, String roomId) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { signInManager, roomId }, null, quickRedirect, true, 9729);
    if (proxyResult.isSupported) {
      return (SignViewModel)proxyResult.result;
    }
    return new SignViewModel(signInManager, roomId);
  }

  public static SignViewModelFactory create(Provider<SignInStateSource> signInManagerProvider,
      Provider<String> roomIdProvider) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { signInManagerProvider, roomIdProvider }, null, quickRedirect, true, 9727);
    if (proxyResult.isSupported) {
      return (SignViewModelFactory)proxyResult.result;
    }
    return new SignViewModelFactory(signInManagerProvider, roomIdProvider);
  }
}
