package com.edu.classroom.base.preload.resource.rxtask

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CleanupTaskJobTest {

    @get:Rule
    val temp = TemporaryFolder()

    private val day = 24 * 60 * 60 * 1000L

    private fun write(file: File, bytes: Int, ageMs: Long): File {
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(bytes))
        file.setLastModified(System.currentTimeMillis() - ageMs)
        return file
    }

    @Test
    fun theOldestEntriesGoUntilTheSizeFitsThenTheExpiredOnes() {
        val cache = temp.newFolder("cache")
        // a folder of 100 bytes (3 days old), a file of 100 bytes (2 days), a fresh one of 100
        write(File(cache, "old/one"), 50, 3 * day)
        write(File(cache, "old/two"), 50, 3 * day)
        File(cache, "old").setLastModified(System.currentTimeMillis() - 3 * day)
        write(File(cache, "older"), 100, 2 * day)
        write(File(cache, "fresh"), 100, 0)

        val deleted = mutableListOf<String>()
        val task = CleanupTask(cache, maxSize = 200, maxAge = day, listener = object : FileTaskListener<Boolean>() {
            override fun onFileReady(file: File) {
                deleted += file.name
            }
        })

        assertTrue(task.blockingGet())
        // the size phase drops the oldest folder (300 -> 200 bytes fits), the age phase the
        // two-day-old file; the folder itself stays as something is left in it
        assertEquals(listOf("old", "older"), deleted)
        assertEquals(listOf("fresh"), cache.list()!!.toList())
    }
}
