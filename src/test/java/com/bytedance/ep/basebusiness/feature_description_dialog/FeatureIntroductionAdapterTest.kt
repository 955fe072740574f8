/*
 * Checks that FeatureIntroductionAdapter binds each feature's short and detailed text into its
 * row, using data that Gson parses from a JSON version sheet. Rows are made and bound by hand
 * through bound, so the adapter is driven without a RecyclerView around it.
 */
package com.bytedance.ep.basebusiness.feature_description_dialog

import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.AppResources
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureIntroductionAdapterTest {

    /**
     * Creates a holder under a throwaway FrameLayout with view type 0 and binds it at the given
     * position. Each call makes a fresh holder, so any leftover text in a row could only come from
     * the adapter, not from a reused view.
     */
    private fun bound(adapter: FeatureIntroductionAdapter, position: Int): FeatureIntroductionViewHolder {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        return adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
    }

    @Test
    fun versionSheetFromJsonShowsEachFeatureInItsRow() {
        val app = RuntimeEnvironment.getApplication()
        // the app's start sets up the image pipeline that the rows' icons use
        val unit = Gson().fromJson("""{"version":"3.2.0","sheet_list_info":[
            {"simple_desc":"Offline lessons","detail_desc":"Cache a lesson and watch it anywhere"},
            {"simple_desc":"Study plan"}]}""", FeatureIntroductionUnit::class.java)
        // The JSON key "version" lands in versionCode and "sheet_list_info" lands in list, so the
        // Kotlin names differ from the keys.
        assertEquals("3.2.0", unit.versionCode)

        val adapter = FeatureIntroductionAdapter()
        adapter.setData(unit.list!!)
        assertEquals(2, adapter.itemCount)
        val first = bound(adapter, 0).itemView
        assertEquals("Offline lessons", first.findViewById<TextView>(AppResources.Ids.featureSimpleDesc).text.toString())
        assertEquals("Cache a lesson and watch it anywhere",
            first.findViewById<TextView>(AppResources.Ids.featureDetailDesc).text.toString())
        // a missing detail shows as empty text, not the previous row's
        val second = bound(adapter, 1).itemView
        assertEquals("", second.findViewById<TextView>(AppResources.Ids.featureDetailDesc).text.toString())
    }

    @Test
    fun aFourthFeatureIsShownPastTheThreeIcons() {
        val adapter = FeatureIntroductionAdapter()
        // Each of the four features has a null detail. Even though the test name speaks of three
        // icons, the row at position 3 must still bind its title.
        adapter.setData((1..4).map { FeatureIntroduction("Feature $it", null) })
        val fourth = bound(adapter, 3).itemView
        assertEquals("Feature 4", fourth.findViewById<TextView>(AppResources.Ids.featureSimpleDesc).text.toString())
    }
}
