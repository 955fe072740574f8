package com.bytedance.ep.m_classroom.feedback.kadun

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.i_classroom.lag.LagDialogListener
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The classroom's lag feedback: the student who says the class lags gets the options sheet, picks
 * what went wrong and submits; the caller hears that the dialog was taken up and the picked
 * options, as (id, name) in the order they were tapped.
 */
@RunWith(RobolectricTestRunner::class)
class LagDialogFragmentJobTest {
    private fun ViewGroup.textViews(): List<TextView> = (0 until childCount).flatMap {
        when (val child = getChildAt(it)) {
            is TextView -> listOf(child)
            is ViewGroup -> child.textViews()
            else -> emptyList()
        }
    }

    @Test
    fun theLagFeedbackSheetReportsThePickedOptions() {
        val toggled = mutableListOf<Boolean>()
        val received = mutableListOf<List<Pair<String, String>>>()
        val listener = object : LagDialogListener {
            override fun onLagDialogToggled(res: Boolean) { toggled += res }
            override fun onLagInfoReceived(infoList: List<Pair<String, String>>) { received += infoList }
        }
        // as the app's start sets them (the dialogs' queue reads them)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LagDialogFragment.newInstance(roomId = "1", finishActivityWhenDismissed = false, callback = listener)
            .show(activity.supportFragmentManager, "LagDialogFragment")
        shadowOf(Looper.getMainLooper()).idle()
        val lag = activity.supportFragmentManager.findFragmentByTag("LagDialogFragment")!!.requireView()
        lag.findViewById<View>(ClassroomResources.Id.lagFeedbackButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), toggled)

        val options = activity.supportFragmentManager.findFragmentByTag("OptionDialogFragment")!!.requireView() as ViewGroup
        val tags = options.findViewById<ViewGroup>(ClassroomResources.Id.optionTag).textViews()
        tags.first { it.text.toString() == "其他" }.performClick()
        tags.first { it.text.toString() == "老师画面卡" }.performClick()
        options.findViewById<View>(ClassroomResources.Id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf("10000" to "其他", "1" to "老师画面卡")), received)
    }
}
