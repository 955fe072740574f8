/*
 * Checks that preferences obtained through SharedPrefsUtil write every supported value type to
 * their XML file. A new SharedPreferencesImpl built on that file reads each value back, and a
 * removed key stays absent. SharedPrefsUtil.getInt still returns the committed count.
 */
package com.bytedance.ep.utils.data.sp

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefsUtilTest {

    @Test
    fun committedValuesOfEachTypeAreReadBackFromTheFileAndRemovedOnesStayRemoved() {
        val app = RuntimeEnvironment.getApplication()
        // init hands the helper the application before any preferences are asked for.
        SharedPrefsUtil.init(app)
        val prefs = SharedPrefsUtil.getPreferences("sp_util_test")
        // The string holds < and &, which must survive XML escaping. 1L shl 40 is
        // 1,099,511,627,776, beyond Int range, so a long that is narrowed anywhere would fail the
        // check.
        prefs.edit().putString("name", "a < b & c").putInt("count", 3).putLong("time", 1L shl 40)
            .putFloat("ratio", 0.5f).putBoolean("on", true).putStringSet("tags", setOf("x", "y"))
            .putString("gone", "soon").commit()
        // The key is committed once and then removed in a second commit, so the file must drop a
        // key it already held.
        prefs.edit().remove("gone").commit()

        // a fresh instance has only the file to go on
        val file = File(app.filesDir.parentFile, "shared_prefs/sp_util_test.xml")
        val read = SharedPreferencesImpl(file, 0)
        assertEquals("a < b & c", read.getString("name", null))
        assertEquals(3, read.getInt("count", 0))
        assertEquals(1L shl 40, read.getLong("time", 0))
        assertEquals(0.5f, read.getFloat("ratio", 0f))
        assertEquals(true, read.getBoolean("on", false))
        assertEquals(setOf("x", "y"), read.getStringSet("tags", null))
        assertFalse(read.contains("gone"))
        // the helpers read through the same cached instance
        assertEquals(3, SharedPrefsUtil.getInt("sp_util_test", "count", 0))
    }
}
