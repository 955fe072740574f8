/*
 * Serializable contract that opens a detail page from given params into a target fragment,
 * returning a Boolean.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.utils

import androidx.fragment.app.Fragment

import java.io.Serializable

interface IDetailPageController : Serializable {
    var srcFragment: Fragment?
    fun openDetailPage(detailPageParams: DetailPageParams, targetFragment: Fragment): Boolean
}
