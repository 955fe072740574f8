/*
 * Fills route models, opens each one against the test application, and reads it back from the
 * started intent with that model's fromIntent. A field lost on either the writing or the reading
 * side therefore fails a comparison. Robolectric records started activities instead of running
 * them, and nextStartedActivity returns them in the order they were started.
 */
package com.bytedance.ep.route_model

import com.bytedance.ep.route_model.base.open
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The route models the pages hand on: what one page puts in the route, the opened page reads back. */
@RunWith(RobolectricTestRunner::class)
class RouteModelTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aRouteModelReachesThePageItOpensWithItsNestedValues() {
        WorksPublishRouteModel().apply {
            courseId = "7"
            text = "My drawing"
            worksMedias = listOf(WorksMedias().apply { type = 1; path = "/sdcard/a.jpg" })
            logExtra = LogExtra().apply { entrance = "course" }
        }.open(app)
        val publish = shadowOf(app).nextStartedActivity
        assertEquals("com.bytedance.ep.m_publisher.WorksPublishActivity", publish.component!!.className)
        val read = WorksPublishRouteModel.fromIntent(publish)!!
        assertEquals("7", read.courseId)
        assertEquals("My drawing", read.text)
        // Media are compared as type/path pairs, so the check does not rely on WorksMedias
        // defining its own equality.
        assertEquals(listOf(1 to "/sdcard/a.jpg"), read.worksMedias!!.map { it.type to it.path })
        assertEquals("course", read.logExtra.entrance)

        CollectionRouteModel().apply {
            loggerExtraKey = LoggerExtraKey().apply { source = "me"; sourceScene = "collection" }
        }.open(app)
        val collection = shadowOf(app).nextStartedActivity
        assertEquals("com.bytedance.ep.m_mine.collectioncourse.CollectionCourseActivity", collection.component!!.className)
        val key = CollectionRouteModel.fromIntent(collection).loggerExtraKey!!
        // Both fields are compared as one pair, so swapping source and sourceScene also fails.
        assertEquals("me" to "collection", key.source to key.sourceScene)
    }
}
