/*
 * Holds the filter ranges, the sort rule and the page-list cache that the category goods view
 * models read from. Both LiveData start out with no value, so readers fall back to defaults.
 */
package com.bytedance.ep.m_feed.classify.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.ep.m_feed.classify.bean.PageListCache
import com.bytedance.ep.rpc_idl.model.ep.service_common.Range

class ScreenConditionViewModel : ViewModel() {
    val ranges = MutableLiveData<List<Range>>()
    val sortRule: MutableLiveData<Int> = MutableLiveData()
    val cache = PageListCache()
}
