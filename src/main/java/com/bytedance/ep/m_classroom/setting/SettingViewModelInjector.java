/*
 * Writes a StudentListController into a SettingViewModel's userInfoManager field;
 * SettingViewModelFactory.get calls it right after construction.
 */
package com.bytedance.ep.m_classroom.setting;

import com.edu.classroom.user.api.StudentListController;

public final class SettingViewModelInjector {
  public static void setUserInfoManager(SettingViewModel instance,
      StudentListController userInfoManager) {
    instance.userInfoManager = userInfoManager;
  }
}
