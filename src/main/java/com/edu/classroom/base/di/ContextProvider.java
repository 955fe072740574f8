/*
 * Returns the Context from BaseModule. Preconditions.checkNotNull throws NullPointerException if
 * BaseModule returns null.
 */
package com.edu.classroom.base.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory {
  @Override
  public Context get() {
    return provideContext();
  }

  public static Context provideContext() {
    return Preconditions.checkNotNull(BaseModule.INSTANCE.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
