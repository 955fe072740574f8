/*
 * Sets the BallotViewModel factory on a BallotFragment by assigning the field directly, so that
 * field must be visible from this package.
 */
package com.bytedance.ep.m_classroom.ballot;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;

public final class BallotFragmentMembersInjector {
  public static void injectViewModelFactory(BallotFragment instance,
      ViewModelFactory<BallotViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
