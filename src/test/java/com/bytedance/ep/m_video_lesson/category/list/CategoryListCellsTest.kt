/*
 * Turns a fixed list of server cells into list items for every ScreenOrientation and binds them
 * through CellItemProvider in a laid-out RecyclerView. The provider gets its collaborators from a
 * DependencyContainer: a unit click listener that records taps, the orientation, the owning page
 * type and a stub player state. Per orientation the test checks which cells survive, the header
 * and lesson titles, and that tapping the header reaches the listener with that orientation. A
 * second test covers toNavigateItem on a unit with and without children.
 */
package com.bytedance.ep.m_video_lesson.category.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.CellItemProvider
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.toItemByType
import com.bytedance.ep.m_video_lesson.category.list.cellfactory.toNavigateItem
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitClickListener
import com.bytedance.ep.m_video_lesson.category.listing.PageOwner
import com.bytedance.ep.m_video_lesson.category.listing.ScreenOrientationProvider
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The category list's rows as the page builds them from the server's cells: a unit header and its
 * lessons per orientation, other cells dropped; a tap on a unit hands it to the page.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryListCellsTest {

    private val unit = LessonUnit(unitId = 7L, title = "Unit seven", childrenCount = 2)
    private val lesson = LessonInfo(lessonId = 70L, unitId = 7L, title = "First lesson", lessonNumber = 1)
    /**
     * Only the first two cells hold usable data: the third has the lesson type but no lessonInfo,
     * the fourth carries a unit under type 0.
     */
    private val cells = listOf(
        Cell(CellType.LessonUnit.value, lessonUnit = unit),
        Cell(CellType.LessonInfo.value, lessonInfo = lesson),
        Cell(CellType.LessonInfo.value),
        Cell(0, lessonUnit = unit),
    )

    @Test
    fun cellsBecomeUnitAndLessonRowsAndATappedUnitReachesThePage() {
        val tapped = mutableListOf<Pair<LessonUnit, ScreenOrientation>>()
        for (orientation in ScreenOrientation.values()) {
            // mapNotNull drops the cells toItemByType turns into null, leaving the unit and the
            // lesson.
            val items = cells.mapNotNull { it.toItemByType(orientation) }
            assertEquals(orientation.name, 2, items.size)

            val context = RuntimeEnvironment.getApplication()
            // A new provider is built per orientation, with that orientation passed in and also
            // registered as its ScreenOrientationProvider.
            val provider = CellItemProvider(orientation, DependencyContainer().apply {
                register(LessonUnitClickListener::class.java, object : LessonUnitClickListener {
                    override fun onClick(lessonUnit: LessonUnit, orientation: ScreenOrientation) {
                        tapped += lessonUnit to orientation
                    }
                })
                register(ScreenOrientationProvider::class.java, object : ScreenOrientationProvider {
                    override fun screenOrientation() = orientation
                })
                register(PageOwner::class.java, object : PageOwner {
                    override fun belongTo() = PageType.AllLessonsPage
                })
                // A stub player state: idle, not playing, course 1 and no course detail.
                register(PlayerStateProvider::class.java, object : PlayerStateProvider {
                    override fun isPlaying() = false
                    override fun isPlayerIdle() = true
                    override fun getCourseId() = 1L
                    override fun getCourseDetail(): CourseDetailInfoResponse? = null
                    override fun selectedLessonId() = 0L
                })
            })
            provider.appendAll(items)
            val list = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = provider
                // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows so
                // childCount can be read.
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            assertEquals(2, list.childCount)
            val unitRow = list.getChildAt(0)
            assertEquals("Unit seven", unitRow.findViewById<TextView>(R.id.tvLessonCategoryTitle).text.toString())
            // In HalfPortrait the lesson row shows the bare title; in every other orientation the
            // lesson number is prefixed, giving "1.First lesson".
            assertEquals("First lesson".let { if (orientation == ScreenOrientation.HalfPortrait) it else "1.$it" },
                list.getChildAt(1).findViewById<TextView>(R.id.tvLessonTitle).text.toString())
            // The header row's click goes to the registered LessonUnitClickListener with the
            // provider's orientation.
            unitRow.performClick()
            assertEquals(unit to orientation, tapped.last())
        }
        // One tap is recorded per pass, so three passes are expected.
        assertEquals(3, tapped.size)
    }

    @Test
    fun onlyUnitsWithChildrenGetANavigationRow() {
        // A unit with childrenCount 0 gets no navigation item; with 2 children the item's data is
        // the unit itself.
        assertNull(unit.copy(childrenCount = 0).toNavigateItem(ScreenOrientation.HalfPortrait))
        assertEquals(unit, unit.toNavigateItem(ScreenOrientation.Landscape)?.data)
    }
}
