/*
 * Lets a child fragment show or hide its parent container's location entrance, and does nothing
 * when the parent is some other type.
 */
package com.bytedance.ep.m_video_lesson.category.fragment.location

import com.bytedance.ep.uikit.base.BaseFragment

abstract class SupportLocateFeatureFragment : BaseFragment(), LocationEntranceHost {

    open fun showParentLocationEntrance(show: Boolean) {
        (parentFragment as? BaseLocationFragmentContainer)?.showLocationEntrance(show)
    }
}
