/*
 * Builds an AsrRecognizer in two ordered steps: construct it with a Context, then set its handler
 * through AsrMembersInjector. Both providers are read on every call, so each get returns a new
 * recognizer.
 */
package com.edu.classroom.asr;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AsrFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<AsrEventHandler> handlerProvider;

  @Override
  public Object get() {
    return newRecognizer();
  }

  public AsrRecognizer newRecognizer() {
    // The recognizer's constructor runs before the handler is injected, so code in that
    // constructor cannot use the handler.
    AsrRecognizer instance = createRecognizer(contextProvider.get());
    // The recognizer is returned only after this write, so callers always receive it with the
    // handler set.
    AsrMembersInjector.injectHandler(instance, handlerProvider.get());
    return instance;
  }

  public AsrFactory(Provider<Context> contextProvider, Provider<AsrEventHandler> handlerProvider) {
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
  }

  public static AsrRecognizer createRecognizer(Context context) {
    return new AsrRecognizer(context);
  }

  public static AsrFactory create(Provider<Context> contextProvider,
      Provider<AsrEventHandler> handlerProvider) {
    return new AsrFactory(contextProvider, handlerProvider);
  }
}
