/*
 * Direct field setters for ClassroomChatFragment. They store its ViewModelFactory for
 * ClassroomChatViewModel, its Scene and its lesson id string exactly as passed, with no null or
 * empty check.
 */
package com.bytedance.ep.m_classroom.chat;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;

import javax.inject.Named;

public final class ClassroomChatFragmentMembersInjector {
  public static void injectViewModelFactory(ClassroomChatFragment instance,
      ViewModelFactory<ClassroomChatViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Named
  public static void injectScene(ClassroomChatFragment instance, Scene scene) {
    instance.scene = scene;
  }

  @Named
  public static void injectLessonId(ClassroomChatFragment instance, String lessonId) {
    instance.lessonId = lessonId;
  }
}
