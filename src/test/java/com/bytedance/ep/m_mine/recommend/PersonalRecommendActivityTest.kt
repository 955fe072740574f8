/*
 * Checks that the personal recommendation page takes its switch state from keva under
 * key_personal_recommend in keva_personal_recommend, and that a click writes the new state there.
 * A second instance of the page reads it back, and the back icon finishes the page.
 */
package com.bytedance.ep.m_mine.recommend

import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.uikit.widget.XLSwitchCompat
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalRecommendActivityTest {

    @Test
    fun theSwitchShowsAndKeepsTheRecommendationChoice() {
        // The stored value is seeded to true first, so the first page starts checked whatever
        // earlier tests left behind.
        putValue(true, "key_personal_recommend", "keva_personal_recommend")

        val first = Robolectric.buildActivity(PersonalRecommendActivity::class.java).setup().get()
        val switch = first.findViewById<XLSwitchCompat>(R.id.modules_mine_recommend_switch)
        assertTrue(switch.isChecked)
        assertEquals(first.getString(R.string.modules_mine_recommendation_content),
            first.findViewById<TextView>(R.id.modules_mine_recommend_content).text.toString())

        switch.performClick()
        // Reading with a default of true means false can only come from the value the click wrote.
        assertFalse(getValue("key_personal_recommend", true, "keva_personal_recommend"))

        // The choice is read back when the page opens again; back closes it.
        val second = Robolectric.buildActivity(PersonalRecommendActivity::class.java).setup().get()
        assertFalse(second.findViewById<XLSwitchCompat>(R.id.modules_mine_recommend_switch).isChecked)
        second.findViewById<ImageView>(R.id.modules_mine_recommend_back).performClick()
        assertTrue(second.isFinishing)
    }
}
