/*
 * Keeps a stack of child fragments in a container view and lets callers pop back to one of them by
 * tag. addChildFragment adds each child in its own back-stack transaction, hides the previous top
 * child and records the commit id for its tag. getFragmentsInBackStack joins these weakly held
 * records with the child manager's current fragments, and returnToAssignFragmentByTag pops back to
 * the chosen id. A click on the location entrance runs tryLocate.
 */
package com.bytedance.ep.m_video_lesson.category.fragment.location

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.uikit.base.BaseFragment
import com.bytedance.ep.utils.view.hide
import com.bytedance.ep.utils.view.show
import java.lang.ref.WeakReference

abstract class BaseLocationFragmentContainer : BaseFragment() {

    // (Fragment, Store the commit id for the following fragment to popBackStack)
    private val fragmentAddedTransactionContainer = HashMap<FragmentRecord, WeakReference<Fragment>>()

    abstract val locationEntranceView: View

    abstract suspend fun tryLocate()

    abstract fun getChildFragmentContainerId(): Int

    abstract fun getChildFragmentEnterAnimation(): Int

    abstract fun getChildFragmentExitAnimation(): Int

    open fun getChildFragmentPopEnterAnimation(): Int {
        return getChildFragmentEnterAnimation()
    }

    open fun getChildFragmentPopExitAnimation(): Int {
        return getChildFragmentExitAnimation()
    }

    /**
     * 清除返回栈
     */
    fun clearBackStack() {
        // Pops one entry per call until the manager reports nothing left, then drops the records
        // because their commit ids are no longer on the stack.
        while (childFragmentManager.popBackStackImmediate()) {
        }
        fragmentAddedTransactionContainer.clear()
    }

    /**
     * 获取在返回栈上的Fragment和其对应的提交事务的id
     *
     */
    fun getFragmentsInBackStack(): Map<Fragment, Int> {
        val result = HashMap<Fragment, Int>()
        resizeAddedTransactionContainer(fragmentAddedTransactionContainer)
        childFragmentManager.fragments.forEach { fragment ->
            fragmentAddedTransactionContainer.entries.forEach { (record, fragmentRef) ->
                val fragmentCommitId = record.commitId
                if (fragmentRef.get() == fragment) {
                    result[fragment] = fragmentCommitId
                }
            }
        }
        return result
    }

    open fun showLocationEntrance(show: Boolean) {
        // Returns early when visibility already matches; bringToFront draws the entrance above its
        // sibling views before it is shown.
        val shown = locationEntranceView.visibility == View.VISIBLE
        if (shown == show) {
            return
        }
        if (show) {
            locationEntranceView.run {
                bringToFront()
                show()
            }
        } else {
            locationEntranceView.hide()
        }
    }

    private fun resizeAddedTransactionContainer(container: HashMap<FragmentRecord, WeakReference<Fragment>>) {

        // Collects the records whose fragment has been garbage collected first, so the map is not
        // changed while its entries are being iterated.
        val filterRef = fragmentAddedTransactionContainer.entries.asSequence()
            .filter { (_, fragmentRef) -> fragmentRef.get() == null }
            .mapTo(LinkedHashSet()) { (record, _) -> record }

        filterRef.forEach { record -> container.remove(record) }
    }

    fun returnToAssignFragmentByTag(tag: String): Boolean {
        // With children tagged "a" at commit ids 3 and 7, this picks 3; popping with flags 0
        // removes every entry above 3 but keeps the add at 3, so that fragment is on top again.
        val (fragment, commitId) = getFragmentsInBackStack().asSequence()
            .filter { (fragment, _) -> fragment.tag == tag }
            .filter { (_, commitId) -> commitId >= 0 }
            .minByOrNull { (_, commitId) -> commitId }
            .let { Pair(it?.key, it?.value ?: -1) }
        if (fragment != null && commitId >= 0) {
            childFragmentManager.popBackStackImmediate(commitId, 0)
        }
        return fragment != null && commitId >= 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        locationEntranceView.apply {
            setOnClickListener {
                // The coroutine runs in the view lifecycle scope, so it is cancelled when the view
                // is destroyed.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated { tryLocate() }
            }
        }
    }

    fun addChildFragment(fragment: Fragment, tag: String): Fragment {
        val transaction = childFragmentManager
            .beginTransaction().apply {
                setCustomAnimations(
                    getChildFragmentEnterAnimation(), getChildFragmentExitAnimation(),
                    getChildFragmentPopEnterAnimation(), getChildFragmentPopExitAnimation()
                )
                // fragment.tag not be used to pop fragment from back stack manually(use popBackStack(transactionId))
                addToBackStack(null)
                // Adding does not change the fragment list until commit, so the lastOrNull below
                // still returns the previous top child.
                add(getChildFragmentContainerId(), fragment, tag)
                // hide the last child fragment
                childFragmentManager
                    .fragments.lastOrNull()
                    ?.apply { hide(this) }
            }
        // Because addToBackStack was called, the returned value is this transaction's back-stack
        // id, which is later passed to popBackStackImmediate.
        val commitId = transaction.commitAllowingStateLoss()
        // store the fragment commit id
        storeBackStackEntry(fragment, commitId, tag)
        return fragment
    }

    fun storeBackStackEntry(
        fragment: Fragment,
        transactionId: Int,
        fragmentTag: String
    ) {
        resizeAddedTransactionContainer(fragmentAddedTransactionContainer)
        val found = fragmentAddedTransactionContainer.entries
            .any { (record, fragmentRef) -> record.fragmentTag == fragmentTag && fragmentRef.get()?.isAdded == true }
        // Only the first live record per tag is kept; re-adding a tag whose earlier fragment is
        // still added stores no new id.
        if (!found) {
            fragmentAddedTransactionContainer[FragmentRecord(fragmentTag, transactionId)] =
                WeakReference(fragment)
        }
    }

    private data class FragmentRecord(
        val fragmentTag: String,
        val commitId: Int,
    ) {
        override fun toString(): String = "Record(fragmentTag=$fragmentTag, commitId=$commitId)"
    }
}
