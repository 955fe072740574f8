/*
 * Assembles an ApertureTextureManager from a RoomService, an RtcStateProvider and a KeyProvider.
 * The factory keeps the three Providers and resolves them on each get, in that order. It then
 * constructs a new manager through the static create, so each get yields a separate manager.
 */
package com.edu.aperture.texture_manager;

import com.edu.aperture.texture_manager.key.KeyProvider;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.room.RoomService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TextureManagerFactory implements Factory<ApertureTextureManager> {
  private final Provider<RoomService> roomProvider;

  private final Provider<RtcStateProvider> rtcProvider;

  private final Provider<KeyProvider> loaderProvider;

  public TextureManagerFactory(Provider<RoomService> roomProvider,
      Provider<RtcStateProvider> rtcProvider, Provider<KeyProvider> loaderProvider) {
    this.roomProvider = roomProvider;
    this.rtcProvider = rtcProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public ApertureTextureManager get() {
    // Whichever KeyProvider the binding supplies is the one this manager uses. Swapping the bound
    // implementation changes the manager's keys without touching this class.
    return create(roomProvider.get(), rtcProvider.get(), loaderProvider.get());
  }

  public static TextureManagerFactory create(Provider<RoomService> roomProvider,
      Provider<RtcStateProvider> rtcProvider, Provider<KeyProvider> loaderProvider) {
    return new TextureManagerFactory(roomProvider, rtcProvider, loaderProvider);
  }

  /**
   * Instance overload of create, distinguished from the Provider overload by parameter types. It
   * performs no lookups.
   */
  public static ApertureTextureManager create(RoomService roomApi, RtcStateProvider rtcStateApi,
      KeyProvider manager) {
    return new ApertureTextureManager(roomApi, rtcStateApi, manager);
  }
}
