/*
 * Inflates fragment_detail_pager and, once its view exists, puts a DetailFragment into
 * detailFragmentContainer through the child fragment manager. The DetailFragment is given this
 * fragment's own arguments, so the extras passed in by DetailActivity reach it.
 */
package com.bytedance.ep.m_detail.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_detail.DetailResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DetailPagerFragment : Fragment(DetailResources.LayoutIds.fragment_detail_pager) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 11089).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // This runs in onViewCreated because the container view exists only after inflation.
        // replace keeps at most one DetailFragment in the container.
        childFragmentManager.beginTransaction().apply {
            replace(DetailResources.ViewIds.detailFragmentContainer, DetailFragment().apply { arguments = this@DetailPagerFragment.arguments }, "detail_fragment")
        }.commitAllowingStateLoss()
    }
}
