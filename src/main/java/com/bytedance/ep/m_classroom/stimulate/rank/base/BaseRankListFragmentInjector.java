/*
 * Stores the RankViewModel factory in a BaseRankListFragment's viewModelFactory field.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.base;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;

public final class BaseRankListFragmentInjector {
  public static void setViewModelFactory(BaseRankListFragment instance,
      ViewModelFactory<RankViewModel> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
