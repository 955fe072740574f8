package com.bytedance.ep.m_homework.widget

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A fragment pager that creates each page through createFragment and keeps the page fragments by
 * position in fragments, also when the fragment manager hands back one it already holds.
 */
abstract class BaseFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    protected val fragments: MutableList<Fragment?> = mutableListOf()

    abstract fun createFragment(i: Int): Fragment

    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        while (fragments.size <= position) {
            fragments.add(null)
        }
        fragments[position] = fragment as? Fragment
        return fragment
    }
}
