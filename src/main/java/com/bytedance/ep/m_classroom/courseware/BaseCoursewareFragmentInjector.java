/*
 * Static setters that write a view-model factory and a student list controller straight into
 * fields of a BaseCoursewareFragment. Each one only assigns its argument, so the caller decides
 * the order and what to do about null.
 */
package com.bytedance.ep.m_classroom.courseware;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.user.api.StudentListController;

public final class BaseCoursewareFragmentInjector {
    public static void setViewModelFactory(
            BaseCoursewareFragment instance, ViewModelFactory<CoursewareViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void setUserInfoManager(BaseCoursewareFragment instance, StudentListController userInfoManager) {
        instance.userInfoManager = userInfoManager;
    }
}
