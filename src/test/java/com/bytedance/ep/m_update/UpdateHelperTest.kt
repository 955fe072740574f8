/*
 * Checks that UpdateHelper puts downloads in the app's external Downloads directory.
 */
package com.bytedance.ep.m_update

import android.app.Application
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the manifest's application, so none of the app's start-up code runs
 * for this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateHelperTest {

    @Test
    fun downloadsGoToTheAppsDownloadsFolder() {
        val context = RuntimeEnvironment.getApplication()
        // The expected path comes from the same platform call, so the test only pins which
        // directory is chosen.
        val expected = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath
        assertEquals(expected, UpdateHelper.getDownloadDir(context))
    }
}
