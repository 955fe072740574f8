/*
 * Field setters for MicApplyFragment that give it the CompeteMicController ViewModelFactory and a
 * room id string, both stored exactly as given.
 */
package com.bytedance.ep.m_classroom.compete_mic.apply;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController;

import javax.inject.Named;

public final class MicApplyFragmentMembersInjector {
  public static void injectViewModelFactory(MicApplyFragment instance,
      ViewModelFactory<CompeteMicController> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Named
  public static void injectRoomId(MicApplyFragment instance, String roomId) {
    instance.roomId = roomId;
  }
}
