/*
 * Checks when the storage policy checker stops a download by throwing DownloadLimitationException.
 * It weighs the available space, one package, an extreme-low flag, and low and sensitive
 * thresholds with their whitelist and blocklist. Each case builds a new checker through check and
 * calls enforceAll, so a case passes when nothing is thrown.
 */
package com.bytedance.geckox

import android.app.Application
import com.bytedance.geckox.exception.DownloadLimitationException
import com.bytedance.geckox.model.Resources
import com.bytedance.geckox.model.UpdatePackage
import com.bytedance.geckox.policy.storage.StoragePolicyChecker
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoragePolicyCheckerTest {
    private val web = UpdatePackage().apply {
        accessKey = "ak"
        channel = "web"
    }

    /**
     * Arguments go to the constructor in its own order.
     */
    private fun check(available: Float, extremeLow: Boolean, low: Float, whitelist: Resources?, sensitive: Float, blocklist: Resources?) =
        StoragePolicyChecker(available, web, extremeLow, low, whitelist, sensitive, blocklist).enforceAll()

    @Test
    fun eachLimitStopsTheDownloadUnlessItsListLetsThePackageThrough() {
        val listsWeb = Resources(null, arrayOf("web"))
        // enough space, or an unknown size: nothing applies
        check(500f, true, 100f, null, 100f, listsWeb)
        // An available size of -1 passes even with the blocklist naming web, where 500 with the
        // same zero threshold throws.
        check(-1f, true, 100f, null, 0f, listsWeb)
        // extreme low wins over the whitelist
        assertThrows(DownloadLimitationException::class.java) { check(10f, true, 100f, listsWeb, -1f, null) }
        // With the flag off and both thresholds at -1, 10 of space passes.
        check(10f, false, -1f, null, -1f, null)
        // low storage: only a whitelisted channel goes on
        assertThrows(DownloadLimitationException::class.java) { check(50f, true, 100f, Resources(null, arrayOf("other")), -1f, null) }
        // 50 is under the low threshold of 100, but the whitelist names web.
        check(50f, true, 100f, listsWeb, -1f, null)
        // sensitive: a blocklisted channel stops even with no threshold set
        assertThrows(DownloadLimitationException::class.java) { check(500f, true, 0f, null, 0f, listsWeb) }
        check(500f, true, 0f, null, 0f, Resources(null, arrayOf("other")))
    }
}
