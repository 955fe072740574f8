/*
 * Assigns a view-model factory and a Scene to a teacher RTC fragment's fields. The two methods
 * write different fields, so they can run in either order.
 */
package com.bytedance.ep.m_classroom.teacher;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;

import javax.inject.Named;

public final class TeacherRtcFragmentMembersInjector {
  public static void injectViewModelFactory(TeacherRtcFragment instance,
      ViewModelFactory<TeacherScreenShareViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Named
  public static void injectScene(TeacherRtcFragment instance,
      Scene scene) {
    instance.scene = scene;
  }
}
