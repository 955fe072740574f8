package com.bytedance.ep.basebusiness.pagelist

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.uikit.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PageListFragmentTest {

    internal class RowsFragment : PageListFragment<RowsViewModel>() {
        val server = Server()
        override fun createViewModel() = RowsViewModel(server)
    }

    private fun show(prepare: (RowsFragment) -> Unit = {}): RowsFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RowsFragment().also(prepare)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun theFirstPageFillsTheListAndAFailedOneOffersARetry() {
        val shown = show()
        // the first page leads the list (its end shown, the next page may follow it)
        assertEquals(listOf(0, 1), shown.adapter.getDataList().take(2).map { (it as Row).id })
        assertEquals(View.GONE, shown.loadingView.loadingView.visibility)

        // A first page that fails leaves the list empty and shows the error with a retry button.
        val failed = show { it.server.failNext = true }
        assertEquals(0, failed.adapter.getDataList().size)
        val retry = failed.loadingView.loadingView.findViewById<TextView>(ResourceIds.ViewIds.center_btn)
        assertEquals(View.VISIBLE, failed.loadingView.loadingView.visibility)
        assertEquals("重试", retry.text.toString())
        // The button ignores clicks within 300 ms of the clock's start (a debounce): a user taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        retry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the retried first page leads the list
        assertEquals(listOf(0, 1), failed.adapter.getDataList().take(2).map { (it as Row).id })
        assertEquals(View.GONE, failed.loadingView.loadingView.visibility)
    }

    @Test
    fun aListBackFromTheBackStackShowsItsRowsInItsNewView() {
        val shown = show()
        val fm = shown.parentFragmentManager
        fm.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        fm.executePendingTransactions()
        fm.popBackStackImmediate()
        shadowOf(Looper.getMainLooper()).idle()
        // the view made again is the one bound: its list shows the rows and its loader is gone
        val view = shown.requireView()
        assertSame(shown.adapter, view.findViewById<RecyclerView>(R.id.recycler_view).adapter)
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading_view).visibility)
    }
}
