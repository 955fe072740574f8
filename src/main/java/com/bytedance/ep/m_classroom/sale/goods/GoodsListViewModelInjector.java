/*
 * Writes a GoodsViewModel factory into a GoodsListFragment's field;
 * GoodsListFragmentMembersInjector calls it during injection.
 */
package com.bytedance.ep.m_classroom.sale.goods;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;

public final class GoodsListViewModelInjector {
    public static void setViewModelFactory(GoodsListFragment instance, ViewModelFactory<GoodsViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
