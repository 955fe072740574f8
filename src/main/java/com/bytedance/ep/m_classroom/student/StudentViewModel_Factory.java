/*
 * Builds StudentListViewModel instances for Dagger from a provided StudentListController. create
 * wraps the provider. get pulls a controller from it on each call and passes it to newInstance,
 * which runs the constructor. Before doing their own work, get, newInstance and create each ask
 * PatchProxy whether a redirect applies; if it does, its result is returned and the normal body is
 * skipped.
 */
package com.bytedance.ep.m_classroom.student;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudentViewModel_Factory implements Factory<StudentListViewModel> {

  /**
   * Static hook that PatchProxy checks on every call below; while no redirect claims a call, the
   * normal body runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<StudentListController> userApiProvider;

  @java.lang.Override
  public StudentListViewModel get() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10187);
    if (proxy.isSupported) {
      return (StudentListViewModel) proxy.result;
    }
    // The controller is fetched on every call, so two get calls may receive different controllers
    // depending on the provider's scope.
    return newInstance(userApiProvider.get());
  }

  public StudentViewModel_Factory(Provider<StudentListController> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static StudentListViewModel newInstance(StudentListController userApi) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userApi}, null, changeQuickRedirect, true, 10186);
    if (proxy.isSupported) {
      return (StudentListViewModel) proxy.result;
    }
    return new StudentListViewModel(userApi);
  }

  public static StudentViewModel_Factory create(Provider<StudentListController> userApiProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userApiProvider}, null, changeQuickRedirect, true, 10188);
    if (proxy.isSupported) {
      return (StudentViewModel_Factory) proxy.result;
    }
    return new StudentViewModel_Factory(userApiProvider);
  }
}
