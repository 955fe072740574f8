package com.bytedance.ep.basebusiness.uikit

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.utils.ext.getTagHelper
import com.bytedance.ep.basebusiness.utils.ext.initTagHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CenterSnapHelperTest {

    /** A horizontal list 400 px wide of ten items 100 px wide. */
    private val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(100, 100)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 10
        }
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 100)
    }

    @Test
    fun theListSnapsItsItemsToTheCentreAndToAPendingPosition() {
        list.initTagHelper()
        val helper = list.getTagHelper() as CenterSnapHelper
        // Set once: a second init keeps the same helper.
        list.initTagHelper()
        assertSame(helper, list.getTagHelper())
        val manager = list.layoutManager!!

        // The item at 300..400 has its centre 150 px right of the list's centre.
        assertArrayEquals(intArrayOf(150, 0), helper.calculateDistanceToFinalSnap(manager, manager.findViewByPosition(3)!!))
        // The first item at the list's start stays where it is.
        assertArrayEquals(intArrayOf(0, 0), helper.calculateDistanceToFinalSnap(manager, manager.findViewByPosition(0)!!))

        // A pending position on screen is the snap target once, then it is cleared.
        helper.setPendingPosition(2)
        assertSame(manager.findViewByPosition(2), helper.findSnapView(manager))
        assertEquals(null, helper.findSnapView(manager))
    }
}
