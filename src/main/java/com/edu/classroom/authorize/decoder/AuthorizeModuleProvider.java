/*
 * Hands out a new AuthFieldDecoder on each get or createHelper call, with no inputs. The provider
 * itself is a single instance, created lazily through the nested holder class.
 */
package com.edu.classroom.authorize.decoder;

import dagger.internal.Factory;

public final class AuthorizeModuleProvider implements Factory {
  public static AuthorizeModuleProvider getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public AuthFieldDecoder get() {
    return createHelper();
  }

  public static AuthFieldDecoder createHelper() {
    return new AuthFieldDecoder();
  }

  private static final class InstanceHolder {
    private static final AuthorizeModuleProvider instance = new AuthorizeModuleProvider();
  }
}
