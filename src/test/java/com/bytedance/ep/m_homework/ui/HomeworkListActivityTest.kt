/*
 * Exercises the homework list against a local ApiServer seeded with two student papers, 601 at
 * status 2 and 602 at status 4. The activity is started with a homework_status filter string, and
 * its single HomeworkListFragment is checked through the adapter's items. The tests change the
 * filter through the top sheet and push status changes through HomeworkService. A third test opens
 * a paper whose id is too large for an Int. Each wait pumps the main looper for up to 60 seconds
 * and asserts its condition.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.i_homework.IHomeworkService
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.HomeworkService
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.uikit.widget.TopSheetLayout
import com.bytedance.ttnet.utils.RetrofitUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeworkListActivityTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val papers = server.store().table("student_paper", "student_paper_id")
        papers.insert(studentPaper(601, 2, "Homework to do"))
        papers.insert(studentPaper(602, 4, "Corrected homework"))
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theListShowsThePapersOfTheChosenStatusAndReloadsWhenAnotherStatusIsPicked() {
        // With "3,4,5" only 602, at status 4, matches, so the first wait expects that title alone.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeworkListActivity::class.java)
            .putExtra("homework_status", "3,4,5")
        val controller = Robolectric.buildActivity(HomeworkListActivity::class.java, intent).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.single() as HomeworkListFragment
        await { titles(fragment) == listOf("Corrected homework") }

        // The status filter opens its options in the top sheet; picking "Not submitted" reloads the list.
        activity.requireViewById<View>(HomeworkResources.IdRes.spin_status).performClick()
        // The options list is the top sheet's finalView. It is measured with an AT_MOST height of
        // 1920 and laid out at the height it asks for, so its option rows exist as children.
        val options = activity.requireViewById<TopSheetLayout>(HomeworkResources.IdRes.top_sheet).finalView as RecyclerView
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 1080, options.measuredHeight)
        // single fails if no option, or more than one, reads "Not submitted".
        val notSubmitted = (0 until options.childCount).map { options.getChildAt(it) as TextView }
            .single { it.text == "Not submitted" }
        notSubmitted.performClick()

        // After the pick, only 601, the status 2 paper, is listed, and 602 at status 4 is gone.
        await { titles(fragment) == listOf("Homework to do") }
        // The filter's start label shows the chosen option's text.
        assertEquals("Not submitted",
            activity.requireViewById<View>(HomeworkResources.IdRes.spin_status)
                .requireViewById<TextView>(HomeworkResources.IdRes.labelStartText).text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun aPaperStatusChangeFromTheHomeworkServiceUpdatesOrRemovesTheListedPaper() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeworkListActivity::class.java)
            .putExtra("homework_status", "3,4,5")
        val controller = Robolectric.buildActivity(HomeworkListActivity::class.java, intent).setup()
        val fragment = controller.get().supportFragmentManager.fragments.single() as HomeworkListFragment
        await { titles(fragment) == listOf("Corrected homework") }

        // With the last argument false, the listed paper stays and its status becomes 5 in place.
        HomeworkService.notifyStateToFlutter(602, 5, null, null, false)
        assertEquals(5, (fragment.adapter.items.single() as StudentPaperItem).studentPaper.studentPaperStatus)

        // With it true, the same paper is removed from the list.
        HomeworkService.notifyStateToFlutter(602, 5, null, null, true)
        assertEquals(emptyList<String?>(), titles(fragment))
        controller.pause().stop().destroy()
    }

    @Test
    fun aPaperWhoseIdPassesTheIntRangeOpensThatPaper() {
        // 5,000,000,601 is above Int's maximum of 2,147,483,647. Status 2 fits the "1,2,6" filter,
        // so this paper is listed alongside 601.
        server.store().table("student_paper", "student_paper_id").insert(studentPaper(5_000_000_601, 2, "Long id"))
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeworkListActivity::class.java)
            .putExtra("homework_status", "1,2,6")
        val controller = Robolectric.buildActivity(HomeworkListActivity::class.java, intent).setup()
        val fragment = controller.get().supportFragmentManager.fragments.single() as HomeworkListFragment
        await { "Long id" in titles(fragment) }

        // Clicking starts HomeworkActivity; its intent is read from the list activity's shadow and
        // built as a separate activity.
        fragment.onItemClicked(fragment.adapter.items.map { (it as StudentPaperItem).studentPaper }.single { it.paper?.title == "Long id" })
        val homework = Robolectric.buildActivity(HomeworkActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup()
        // The manager's student paper must carry the full long id after passing through the
        // intent.
        await { StudentPaperManager.getStudentPaper()?.studentPaperId == 5_000_000_601L }
        homework.pause().stop().destroy()
        controller.pause().stop().destroy()
    }

    /**
     * A paper without its nested paper object gives a null title.
     */
    private fun titles(fragment: HomeworkListFragment) =
        fragment.adapter.items.map { (it as StudentPaperItem).studentPaper.paper?.title }

    /**
     * All rows share paper_id 70 and course_id 11, and differ only in id, status and the nested
     * title that titles() reads.
     */
    private fun studentPaper(id: Long, status: Int, title: String) = JsonObject().apply {
        addProperty("student_paper_id", id)
        addProperty("paper_id", 70)
        addProperty("user_id", 1)
        addProperty("course_id", 11)
        add("paper", JsonObject().apply {
            addProperty("paper_id", 70)
            addProperty("title", title)
        })
        addProperty("student_paper_status", status)
    }

    /**
     * Pumps the main looper every 10 ms for up to 60 seconds, then asserts the condition.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, done())
    }
}
