/*
 * Builds a one-row chat list on a real RecyclerView inside a Robolectric activity. It then checks
 * that a click on the rendered ModifyNameTipsItem row travels through the DependencyContainer to
 * the registered ModifyNameTipsListener exactly once.
 */
package com.bytedance.ep.m_classroom.chat

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The chat list's "set your name" tip: tapping the row reaches the list's ModifyNameTipsListener
 * (the chat screen, which opens the name dialog).
 */
@RunWith(RobolectricTestRunner::class)
class ModifyNameTipsViewHolderTest {

    @Test
    fun tappingTheTipReachesTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var taps = 0
        val dependencies = DependencyContainer()
        // The listener is registered under its interface class before the ItemList is created,
        // because the list receives the container when it is constructed.
        dependencies.register(ModifyNameTipsListener::class.java, object : ModifyNameTipsListener {
            override fun onModifyNameTipsClick() { taps++ }
        })
        val list = ItemList(dependencies)
        list.setNewData(listOf(ModifyNameTipsItem()))
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = list
        activity.setContentView(recycler)
        // Measuring and laying out by hand binds the first row now instead of on a later frame, so
        // getChildAt(0) below returns the tip's view rather than null.
        recycler.measure(1080, 1920)
        recycler.layout(0, 0, 1080, 1920)

        recycler.getChildAt(0).performClick()
        // A count of exactly one also shows that a single click is not delivered twice.
        assertEquals(1, taps)
    }
}
