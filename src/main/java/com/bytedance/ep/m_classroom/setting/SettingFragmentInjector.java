/*
 * Fills a SettingFragment's fields through static setters that write each field directly: two
 * view-model factories, a StudentListController, and three Strings for lesson id, room id and
 * class type.
 */
package com.bytedance.ep.m_classroom.setting;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController;
import com.edu.classroom.user.api.StudentListController;

import javax.inject.Named;

public final class SettingFragmentInjector {
  public static void setViewModelFactory(SettingFragment instance,
      ViewModelFactory<SettingViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setMicViewModelFactory(SettingFragment instance,
      ViewModelFactory<CompeteMicController> micViewModelFactory) {
    instance.micViewModelFactory = micViewModelFactory;
  }

  /**
   * lessonId, roomId and classType are all plain Strings, so swapping them at a call site compiles
   * without error and silently stores the wrong value.
   */
  @Named
  public static void setLessonId(SettingFragment instance, String lessonId) {
    instance.lessonId = lessonId;
  }

  /**
   * The StudentListController is stored under the field name userInfoManager.
   */
  public static void setUserInfoManager(SettingFragment instance,
      StudentListController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }

  @Named
  public static void setRoomId(SettingFragment instance, String roomId) {
    instance.roomId = roomId;
  }

  @Named
  public static void setClassType(SettingFragment instance, String classType) {
    instance.classType = classType;
  }
}
