/*
 * Feeds a ViewPager one media chooser fragment per tab. Each fragment is built from the tab's
 * title, empty text and fetch type, plus the shared max count, max duration, select type and media
 * list. Every fragment gets its page id stamped into its arguments, which getItemPosition later
 * reads to map the fragment back to its page. instantiateItem and getItemPosition record each
 * fragment's tag by position, so getFragmentAt can find it in the FragmentManager. setPrimaryItem
 * tracks the current page for getCurrentFragment.
 */
package com.bytedance.ep.m_chooser.impl.view

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.ep.MediaModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.ref.WeakReference

/** Customized [FragmentPagerAdapter] impl, rewrite [instantiateItem], [getItemPosition] */
class PublishChooserPageAdapter(
    private val mFragmentManager: FragmentManager,
    private val mPageTitleArr: Array<String>,
    private val mEmptyTitleArr: Array<String>,
    private val mPageTypeArr: IntArray,
    private val maxCount: Int,
    private val maxDuration: Int,
    private val selectType: Int,
    private val mediaList: ArrayList<MediaModel>?
) : FragmentPagerAdapter(mFragmentManager) {

    /**
     * array of fragment tags
     *
     * indexed by fragment position in ViewPager
     */
    private val fragmentTags: SparseArray<String> = SparseArray()

    /** see also [getCurrentFragment] */
    private var currentFragmentRef: WeakReference<Fragment>? = null

    /** see also [getCurrentFragment] */
    private var currentPosition: Int = -1

    /**
     * The page count comes from the title array. The empty-title and type arrays must be at least
     * as long, or getItem throws when it indexes them.
     */
    override fun getCount(): Int = mPageTitleArr.size

    override fun getPageTitle(position: Int): CharSequence {
        return mPageTitleArr[position]
    }

    /**
     * 通过[fragmentTags]找到对应的fragment
     *
     * @param position page index
     */
    fun getFragmentAt(position: Int): Fragment? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 6685)
        if (proxy.isSupported) {
            return proxy.result as Fragment?
        }
        // Tags exist only for positions seen by instantiateItem or matched in getItemPosition. Any
        // other position gives a null tag.
        val tag = fragmentTags.get(position)
        return mFragmentManager.findFragmentByTag(tag)
    }

    fun getCurrentFragment(): Fragment? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6686)
        if (proxy.isSupported) {
            return proxy.result as Fragment?
        }
        // currentPosition stays -1 until the first setPrimaryItem call.
        return getFragmentAt(currentPosition)
    }

    override fun getItemPosition(obj: Any): Int {
        val proxy = PatchProxy.proxy(arrayOf(obj), this, changeQuickRedirect, false, 6687)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        val fragment = obj as? Fragment
        // The id is read from the fragment's arguments. A non-fragment object gives null and falls
        // through to POSITION_NONE.
        val itemId: Long? = if (fragment == null) null else PublishChooserPageAdapter.getItemId(fragment)

        val pageCount = mPageTitleArr.size
        for (i in 0 until pageCount) {
            // getItemId(i) here is the adapter's own method, which by default returns i, so a
            // fragment stamped with id 2 maps back to page 2. An id that is not below pageCount,
            // such as 5 with three pages, yields POSITION_NONE, and the pager drops that fragment.
            if (itemId != null && getItemId(i) == itemId) {
                if (fragment != null) {
                    // Re-records the tag so that getFragmentAt still finds the right fragment
                    // after a data-set change.
                    fragment.tag?.let { fragmentTags.put(i, it) }
                }
                return i
            }
        }
        return PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        val proxy = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 6682)
        if (proxy.isSupported) {
            return proxy.result as Fragment
        }
        return PublishChooserMediaFragment.newInstance(
            index = position,
            tabTitle = mPageTitleArr[position],
            emptyTitle = mEmptyTitleArr[position],
            fetchType = mPageTypeArr[position],
            maxCount = maxCount,
            maxDuration = maxDuration,
            type = selectType,
            mediaList = mediaList
        ).apply {
            // Inside apply, this is the new fragment. The companion's setItemId stores the
            // adapter's id for the position.
            setItemId(this, getItemId(position))
        }
    }

    /**
     * remember the tag of the fragment created for this position
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val proxy = PatchProxy.proxy(arrayOf(container, position), this, changeQuickRedirect, false, 6684)
        if (proxy.isSupported) {
            return proxy.result as Any
        }
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so the tag is recorded on every call.
        val item = super.instantiateItem(container, position)

        if (item is Fragment) {
            item.tag?.let { fragmentTags.put(position, it) }
        }
        return item
    }

    /**
     * track current position and fragment
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val proxy = PatchProxy.proxy(arrayOf(container, position, obj), this, changeQuickRedirect, false, 6683)
        if (proxy.isSupported) {
            return
        }
        super.setPrimaryItem(container, position, obj)

        if (currentPosition != position) {
            currentPosition = position
        }

        val fragment = currentFragmentRef?.get()
        // The check compares identity. The fragment is held weakly so the adapter does not keep a
        // destroyed page alive. obj must be a Fragment, or the cast throws.
        if (fragment !== obj) {
            currentFragmentRef = WeakReference(obj as Fragment)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun setItemId(fragment: Fragment, itemId: Long) {
            val proxy = PatchProxy.proxy(arrayOf<Any>(fragment, itemId), this, changeQuickRedirect, false, 6679)
            if (proxy.isSupported) {
                return
            }
            // Creates and attaches an empty Bundle when the fragment has none, then adds the id to
            // it.
            val arguments = fragment.arguments ?: Bundle().also { fragment.arguments = it }
            arguments.putLong("PublishChooserPageAdapter_pager_item_id", itemId)
        }

        private fun getItemId(fragment: Fragment): Long {
            val proxy = PatchProxy.proxy(arrayOf<Any>(fragment), this, changeQuickRedirect, false, 6680)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
            // Null arguments and a missing key both give 0, so a fragment without a stamped id
            // matches page 0.
            return fragment.arguments?.getLong("PublishChooserPageAdapter_pager_item_id") ?: 0L
        }
    }
}
