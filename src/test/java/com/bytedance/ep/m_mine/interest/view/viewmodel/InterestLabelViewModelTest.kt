/*
 * Checks that InterestLabelViewModel loads the category tree and the user's chosen ids together as
 * one pair, then reports the page state as Success. The config swaps in a plain Application, so
 * the app's own Application class is not created for this test.
 */
package com.bytedance.ep.m_mine.interest.view.viewmodel

import android.app.Application
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterestLabelViewModelTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun theLabelTreeAndTheUsersChoicesLoadTogether() {
        val categories = server.store.table("category", "category_id")
        // 小学 has parent 0 and 数学 has parent 1, so the tree is one root with one child.
        categories.insert(JsonObject().apply { addProperty("category_id", 1); addProperty("category_name", "小学"); addProperty("parent_id", 0) })
        categories.insert(JsonObject().apply { addProperty("category_id", 2); addProperty("category_name", "数学"); addProperty("parent_id", 1) })

        val viewModel = InterestLabelViewModel()
        viewModel.loadCategoriesAndInterests()
        // Loading is asynchronous, and the pair is checked only once it has been posted.
        awaitOnMainLooper { viewModel.getLabelsWithIds().value != null }

        val (labels, ids) = viewModel.getLabelsWithIds().value!!
        assertEquals(listOf("小学"), labels.map { it.name })
        assertEquals(listOf("数学"), labels[0].children!!.map { it.name })
        // No user_interests row was inserted, so the chosen ids come back as an empty list rather
        // than null.
        assertEquals(emptyList<Long>(), ids)
        assertEquals(PageListState.Success, viewModel.getPageState().value)
    }
}
