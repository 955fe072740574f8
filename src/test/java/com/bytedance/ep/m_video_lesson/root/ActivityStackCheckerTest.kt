package com.bytedance.ep.m_video_lesson.root

import android.app.Activity
import android.app.Application
import com.bytedance.ep.utils.ActivityUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The course page counts as on top when it is the top activity or just under it (a panel over it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityStackCheckerTest {

    @Test
    fun theTopTwoActivitiesCountAsTop() {
        val tracker = ActivityUtils.ActivityCallbacks()
        val stack = List(3) { Robolectric.buildActivity(Activity::class.java).get() }
        stack.forEach { tracker.onActivityCreated(it, null) }

        val top = stack.map { ActivityStackChecker.isTopActivity(it) }
        stack.forEach { tracker.onActivityDestroyed(it) }

        assertEquals(listOf(false, true, true), top)
    }
}
