/*
 * Fills a SignFragment's view-model factory, RoomService and room id fields through static setters
 * that write each field directly.
 */
package com.bytedance.ep.m_classroom.sign;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.room.RoomService;

import javax.inject.Named;

public final class SignFragmentInjector {
  public static void setViewModelFactory(SignFragment instance,
      ViewModelFactory<SignViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setRoomManager(SignFragment instance, RoomService roomManager) {
    instance.roomManager = roomManager;
  }

  /**
   * The room id arrives as a plain String, so the type system does not tell it apart from other
   * String dependencies.
   */
  @Named
  public static void setRoomId(SignFragment instance, String roomId) {
    instance.roomId = roomId;
  }
}
