/*
 * Checks that cacheLocalFile copies a file into the .homework folder under the cache directory and
 * passes the copy's path to its callback. It also checks that isInCacheDir then accepts the copy
 * but rejects a file that was never cached.
 */
package com.bytedance.ep.m_homework.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeworkInitializerTest {

    @Test
    fun aLocalFileIsCopiedIntoTheHomeworkCacheAndKnownThereByName() {
        val context = RuntimeEnvironment.getApplication()
        val source = File(context.filesDir, "answer.jpg").apply { writeText("picture") }

        // The callback may arrive on another thread, so a latch waits up to 5 s for it, and the
        // assertion fails if it never fires.
        val done = CountDownLatch(1)
        var copied: String? = null
        HomeworkInitializer.cacheLocalFile(context, source.absolutePath) {
            copied = it
            done.countDown()
        }
        assertTrue(done.await(5, TimeUnit.SECONDS))

        // The non-null assertion fails the test if the callback passed null.
        val copy = File(copied!!)
        assertEquals(File(context.cacheDir, ".homework").absolutePath, copy.parentFile!!.absolutePath)
        assertEquals("picture", copy.readText())
        assertTrue(HomeworkInitializer.isInCacheDir(copy.absolutePath))
        // Membership goes by file name: a file whose name was never cached is not in it.
        val other = File(context.filesDir, "other.jpg").apply { writeText("x") }
        assertFalse(HomeworkInitializer.isInCacheDir(other.absolutePath))
    }
}
