/*
 * Writes the given view-model factory straight into the student list fragment's field; the
 * fragment only has it after this call.
 */
package com.bytedance.ep.m_classroom.student;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;

public final class StudentListFragmentMembersInjector {
  public static void injectViewModelFactory(StudentListFragment instance,
      ViewModelFactory<StudentListViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
