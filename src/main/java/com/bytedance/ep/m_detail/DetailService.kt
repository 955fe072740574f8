/*
 * Serves detail screens through one shared object. getDetailFragment builds a DetailPagerFragment,
 * and openDetailPage routes to the video guide path. Both carry the DetailCardData as the Bundle
 * that toBundle produces, and each first defers to PatchProxy.proxy.
 */
package com.bytedance.ep.m_detail

import android.content.Context
import androidx.fragment.app.Fragment
import com.bytedance.ep.i_detail.IDetailService
import com.bytedance.ep.i_detail.common.DetailCardData
import com.bytedance.ep.m_detail.view.DetailPagerFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.j
import kotlin.jvm.JvmStatic

object DetailService : IDetailService {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun getInst(): DetailService {
        return this
    }

    override fun getDetailFragment(params: DetailCardData): Fragment {
        val result = PatchProxy.proxy(arrayOf<Any>(params), this,
                changeQuickRedirect, false, 10949)
        if (result.isSupported) {
            return result.result as Fragment
        }
        return DetailPagerFragment().apply {
            arguments = params.toBundle()
        }
    }

    override fun openDetailPage(context: Context, params: DetailCardData) {
        if (PatchProxy.proxy(arrayOf(context, params), this,
                        changeQuickRedirect, false, 10948).isSupported) {
            return
        }
        // The route string and the same bundle that getDetailFragment uses go through j.a and its
        // chained a calls.
        j.a(context, "//detail/video_guide").a(params.toBundle()).a()
    }
}
