/*
 * Runs the course materials screens against a local ApiServer seeded with one order and several
 * material rows. The first test opens the folder route and checks that only the rows of course 5
 * under parent week1 are listed, each named by its name and extension. The second gets the
 * materials tab from the service registry, lists the course's top folder and clicks it to start
 * the folder activity. The network layer finds the server through a system property that is set
 * before each test and cleared after it.
 */
package com.bytedance.ep.m_course_material.activity

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.i_course_material.ICourseMaterialService
import com.bytedance.ep.m_course_material.CourseMaterialResources
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.fragment.course_material.CourseMaterialFragment
import com.bytedance.ep.m_course_material.fragment.material_directory.MaterialDirectoryFragment
import com.bytedance.ep.m_course_material.fragment.material_directory.viewholder.MaterialDirectoryItem
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The course materials page opened by its route lists the files of the folder it names, from the server. */
@RunWith(RobolectricTestRunner::class)
class CourseMaterialActivityTest {
    /** Stands for the course page that shows the materials tab. */
    class CoursePage : BaseActivity()

    /**
     * A fresh server is started before each test and closed after it.
     */
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Numbers go through addProperty(Number) and everything else through toString, so the Long and
     * Int values stay numeric in the JSON.
     */
    private fun row(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The property is cleared in stopServer, so later tests do not reach a closed server.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("order", "order_no").insert(row("order_no" to 505L, "user_id" to 1L, "course_id" to 5L, "status" to 2L))
        val materials = store.table("course_material", "id")
        // Week 1 has no parent_token, so it is the only root of course 5 and the only row the tab
        // lists.
        materials.insert(row("course_id" to 5L, "obj_token" to "week1", "obj_type" to 2, "obj_name" to "Week 1"))
        materials.insert(row("course_id" to 5L, "obj_token" to "notes", "parent_token" to "week1", "obj_type" to 204, "obj_name" to "Notes", "file_ext" to "pdf"))
        materials.insert(row("course_id" to 5L, "obj_token" to "cover", "parent_token" to "week1", "obj_type" to 201, "obj_name" to "Cover", "file_ext" to "png"))
        // Both the week2 row and the course 6 row miss the week1, course 5 filter and must not be
        // listed.
        materials.insert(row("course_id" to 5L, "obj_token" to "other", "parent_token" to "week2", "obj_type" to 204, "obj_name" to "Other", "file_ext" to "pdf"))
        materials.insert(row("course_id" to 6L, "obj_token" to "foreign", "parent_token" to "week1", "obj_type" to 204, "obj_name" to "Foreign", "file_ext" to "pdf"))
    }

    @After
    fun stopServer() {
        // The property is cleared before close, mirroring the setup order.
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theFolderOpenedByRouteListsTheCoursesFilesFromTheServer() {
        // open() returns true here, and the started intent is then read back from the shadow
        // application.
        assertTrue(SmartRouter.buildRoute(app, "//teacher_pdf_file_list")
            .withParam("course_id", 5L)
            .withParam("root_folder_token", "week1")
            .withParam("root_folder_name", "Week 1").open())
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CourseMaterialActivity::class.java, intent).setup().get()
        // Setup has already created the activity, so its page fragment exists by this point.
        val page = activity.supportFragmentManager.findFragmentById(CourseMaterialResources.Id.fragment_container) as CourseMaterialFragment
        // The page adds the directory fragment on a later looper turn, so the looper is drained
        // before looking it up.
        shadowOf(Looper.getMainLooper()).idle()
        val directory = page.childFragmentManager.findFragmentById(CourseMaterialResources.Id.fragmentContainer) as MaterialDirectoryFragment

        // The server answers on another thread, so the loop sleeps in real time and drains the
        // main looper every 20 ms for up to 30 s. If time runs out, the assertion below fails on
        // an empty list.
        val deadline = System.currentTimeMillis() + 30_000
        while (directory.adapter.getDataList().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Names join obj_name and file_ext, so Notes with pdf is listed as Notes.pdf, in server
        // order.
        val names = directory.adapter.getDataList().map { (it as MaterialDirectoryItem).materialNode.name }
        assertEquals(listOf("Notes.pdf", "Cover.png"), names)
        // The route's root_folder_name appears as a text somewhere in the title bar.
        assertTrue(allTexts(activity.findViewById(CourseMaterialResources.Id.title_bar)).contains("Week 1"))
    }

    @Test
    fun theRegisteredServicesTabListsTheCoursesFoldersAndOpensOneAsItsOwnPage() {
        val page = Robolectric.buildActivity(CoursePage::class.java)
        // The theme is set before setup, so it is already in place when the activity's creation
        // runs.
        page.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = page.setup().get()
        // The fragment comes from the registered service; the arguments 5L, 1, an empty Bundle and
        // true are passed as they stand.
        val tab = ServiceManager.getService(ICourseMaterialService::class.java)!!.newCourseMaterialFragment(5L, 1, Bundle(), true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val directory = tab.childFragmentManager.findFragmentById(CourseMaterialResources.Id.fragmentContainer) as MaterialDirectoryFragment
        // Uses the same real-time polling as the first test, for the same reason.
        val deadline = System.currentTimeMillis() + 30_000
        while (directory.adapter.getDataList().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Week 1"), directory.adapter.getDataList().map { (it as MaterialDirectoryItem).materialNode.name })

        val list = findList(directory.requireView())!!
        // Measure specs of 0 are UNSPECIFIED, and the layout to 1080 by 1920 makes the list lay
        // out its rows, so child 0 exists to be clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // The folder opens as its own CourseMaterialActivity, carrying the folder's token.
        assertEquals(CourseMaterialActivity::class.java.name, intent.component!!.className)
        assertEquals("week1", intent.getStringExtra("root_folder_token"))
    }

    /**
     * A depth-first search that returns the first RecyclerView in child order, or null when there
     * is none.
     */
    private fun findList(view: View): androidx.recyclerview.widget.RecyclerView? = when (view) {
        is androidx.recyclerview.widget.RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A depth-first search that collects the text of every TextView, including its subclasses, in
     * child order.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
