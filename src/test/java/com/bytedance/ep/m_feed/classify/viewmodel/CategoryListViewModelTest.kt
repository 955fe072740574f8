/*
 * Checks that CategoryListViewModel builds a two-level category tree from the server's flat
 * category table. It also checks that, when the server cannot be reached, the model publishes an
 * empty list instead of leaving the value null. Both tests rely on await, which idles the main
 * looper until categories has a value or 30 seconds pass.
 */
package com.bytedance.ep.m_feed.classify.viewmodel

import android.os.Looper
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryListViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCategoryTreeComesFromTheServer() {
        val table = server.store().table("category", "category_id")
        table.insert(category(1, 0, "Math"))
        table.insert(category(2, 1, "Algebra"))
        // Rows with parent 0 become top-level entries; Algebra's parent 1 puts it under Math.
        table.insert(category(3, 0, "English"))

        val model = CategoryListViewModel()
        model.fetchCategories()
        await { model.categories.value != null }

        val top = model.categories.value!!
        // Math comes before English, matching both their ids and the order they were inserted.
        assertEquals(listOf("Math", "English"), top.map { it.categoryName })
        assertEquals(listOf("Algebra"), top[0].children?.map { it.categoryName })
        // A child of a top-level category is marked as level 2.
        assertEquals(2, top[0].children!![0].level)
    }

    @Test
    fun anUnreachableServerPublishesAnEmptyList() {
        // Closing the server before the call makes the request fail.
        server.close()
        val model = CategoryListViewModel()
        model.fetchCategories()
        await { model.categories.value != null }
        // A null value here would mean the failure left the LiveData unset and the loop above ran
        // to its deadline.
        assertNotNull(model.categories.value)
        assertEquals(0, model.categories.value!!.size)
    }

    private fun category(id: Long, parent: Long, name: String) = JsonObject().apply {
        addProperty("category_id", id)
        addProperty("parent_id", parent)
        addProperty("category_name", name)
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
