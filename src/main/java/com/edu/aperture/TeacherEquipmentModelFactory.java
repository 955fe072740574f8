/*
 * Dagger factory that builds TeacherEquipmentModel from three providers passed straight to its
 * constructor. PlaybackEquipmentModelFactory takes the same three constructor types, but this
 * factory injects no PlaybackCallback afterwards. Each get() creates a new model.
 */
package com.edu.aperture;

import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TeacherEquipmentModelFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<RtcStreamController> infoProvider;

  private final Provider<RtcStateProvider> sessionProvider;

  public static TeacherEquipmentModelFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStreamController> infoProvider,
      Provider<RtcStateProvider> sessionProvider) {
    return new TeacherEquipmentModelFactory(fsmProvider, infoProvider, sessionProvider);
  }

  public static TeacherEquipmentModel newInstance(MultiFieldSubscriber fsm,
      RtcStreamController info, RtcStateProvider session) {
    return new TeacherEquipmentModel(fsm, info, session);
  }

  public TeacherEquipmentModelFactory(
      Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStreamController> infoProvider,
      Provider<RtcStateProvider> sessionProvider) {
    this.fsmProvider = fsmProvider;
    this.infoProvider = infoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Providers are read in the order fsm, info, session on every call, and nothing is cached.
   */
  public TeacherEquipmentModel create() {
    return newInstance(fsmProvider.get(), infoProvider.get(), sessionProvider.get());
  }
}
