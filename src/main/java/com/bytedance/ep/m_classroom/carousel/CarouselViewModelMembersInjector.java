/*
 * Field-injection step for CarouselController that assigns userInfoManager directly.
 * CarouselViewModelFactory.get() calls it right after the constructor.
 */
package com.bytedance.ep.m_classroom.carousel;

import com.edu.classroom.user.api.StudentListController;

public final class CarouselViewModelMembersInjector {
  public static void injectUserInfoManager(CarouselController instance,
      StudentListController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }
}
