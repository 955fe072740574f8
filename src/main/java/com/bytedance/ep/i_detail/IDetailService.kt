/*
 * Detail page service. Both methods take a DetailCardData: one opens the page from a Context, and
 * the other returns the page as a Fragment for the caller to host.
 */
package com.bytedance.ep.i_detail

import android.content.Context
import androidx.fragment.app.Fragment
import com.bytedance.ep.i_detail.common.DetailCardData
import com.bytedance.news.common.service.manager.IService

interface IDetailService: IService {

    /**
     * open detail page
     */
    fun openDetailPage(context: Context, cardData: DetailCardData)

    /**
     * get detail fragment
     */
    fun getDetailFragment(datailCardData: DetailCardData):Fragment
}
