/*
 * Creates one works list fragment per tab. The page count follows the activity's tab list, and
 * every fragment gets the group and course ids from the route. Position 0 asks for all works, and
 * any other position asks for the user's own works.
 */
package com.bytedance.ep.m_works

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.ep.m_works.fragment.WorksListFragment
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksListType

class ViewPagerAdapterImpl(
    private val activity: WorksWallActivity
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return WorksWallActivity.getTabs(activity).size
    }

    override fun createFragment(position: Int): Fragment {
        return WorksListFragment.newInstance(
            WorksWallActivity.getRouteOf(activity).imGroupId,
            WorksWallActivity.getRouteOf(activity).courseId,
            if (position == 0) {
                WorksListType.AllWorksList.value
            } else WorksListType.MyWorksList.value
        )
    }
}
