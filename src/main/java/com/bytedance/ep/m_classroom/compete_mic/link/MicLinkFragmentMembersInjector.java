/*
 * Assigns the fields MicLinkFragment depends on: the CompeteMicController ViewModelFactory, the
 * lesson id, the Scene and the room id. Each method is an independent direct assignment, so they
 * can run in any order, and none validates its argument.
 */
package com.bytedance.ep.m_classroom.compete_mic.link;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController;
import com.edu.classroom.core.Scene;

import javax.inject.Named;

public final class MicLinkFragmentMembersInjector {
  public static void injectViewModelFactory(MicLinkFragment instance,
      ViewModelFactory<CompeteMicController> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Named
  public static void injectLessonId(MicLinkFragment instance, String lessonId) {
    instance.lessonId = lessonId;
  }

  @Named
  public static void injectScene(MicLinkFragment instance, Scene scene) {
    instance.scene = scene;
  }

  @Named
  public static void injectRoomId(MicLinkFragment instance, String roomId) {
    instance.roomId = roomId;
  }
}
