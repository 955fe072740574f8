/*
 * Sets the screen-share view-model factory on a teacher screen-share fragment. The RTC fragment's
 * injector uses the same TeacherScreenShareViewModel type.
 */
package com.bytedance.ep.m_classroom.teacher;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;

public final class TeacherScreenShareFragmentMembersInjector {
  public static void injectViewModelFactory(TeacherScreenShareFragment instance,
      ViewModelFactory<TeacherScreenShareViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
