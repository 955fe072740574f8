/*
 * Writes the carousel dependencies into a CarouselFragment: the ViewModelFactory for
 * CarouselController and the StudentListController. Each method assigns its argument as given, so
 * passing null leaves that field null.
 */
package com.bytedance.ep.m_classroom.carousel;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.user.api.StudentListController;

public final class CarouselFragmentMembersInjector {
  public static void injectViewModelFactory(CarouselFragment instance,
      ViewModelFactory<CarouselController> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectUserInfoManager(CarouselFragment instance,
      StudentListController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }
}
