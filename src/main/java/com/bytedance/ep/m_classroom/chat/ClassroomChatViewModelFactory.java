/*
 * Dagger factory that produces a ClassroomChatViewModel from a ChatManager. get() resolves the
 * ChatManager provider on each call and passes it to newInstance, while create() just wraps the
 * provider in a new factory. Every public method first calls PatchProxy.proxy and, when the result
 * is supported, returns that result cast to the method's type instead of running its own body.
 */
package com.bytedance.ep.m_classroom.chat;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.im.api.ChatManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClassroomChatViewModelFactory implements Factory<ClassroomChatViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<ChatManager> imApiProvider;

  public ClassroomChatViewModelFactory(Provider<ChatManager> imApiProvider) {
    this.imApiProvider = imApiProvider;
  }

  @Override
  public ClassroomChatViewModel get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7159);
    if (result.isSupported) {
      return (ClassroomChatViewModel) result.result;
    }
    // One provider lookup per get() call; whether that yields a shared ChatManager depends on the
    // provider passed in.
    return newInstance(imApiProvider.get());
  }

  public static ClassroomChatViewModelFactory create(Provider<ChatManager> imApiProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{imApiProvider}, null, changeQuickRedirect, true, 7161);
    if (result.isSupported) {
      return (ClassroomChatViewModelFactory) result.result;
    }
    return new ClassroomChatViewModelFactory(imApiProvider);
  }

  /**
   * Static counterpart of get() for callers that already hold a ChatManager; it skips the provider
   * entirely.
   */
  public static ClassroomChatViewModel newInstance(ChatManager imApi) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{imApi}, null, changeQuickRedirect, true, 7160);
    if (result.isSupported) {
      return (ClassroomChatViewModel) result.result;
    }
    return new ClassroomChatViewModel(imApi);
  }
}
