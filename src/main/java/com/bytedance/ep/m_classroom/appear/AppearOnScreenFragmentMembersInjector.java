/*
 * Field-injection helpers for AppearOnScreenFragment. Each static method writes one dependency
 * directly into a field of the given fragment: a ViewModelFactory for CarouselController, or a
 * StudentListController.
 */
package com.bytedance.ep.m_classroom.appear;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.carousel.CarouselController;
import com.edu.classroom.user.api.StudentListController;

public final class AppearOnScreenFragmentMembersInjector {
  public static void injectViewModelFactory(AppearOnScreenFragment instance,
      ViewModelFactory<CarouselController> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectUserInfoManager(AppearOnScreenFragment instance,
      StudentListController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }
}
