/*
 * Supplies the primary category IDs to exclude, read as a JSON array from the "main_settings"
 * entry "primary_category_id_blacklist", with 3 and 12 as the built-in default.
 */
package com.bytedance.ep.m_feed.classify.blacklist

import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONArray

object CategoryBlacklist {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
    /**
     * Used both as the settings default and as the result when no settings instance exists.
     */
    private val defaultBlacklist = listOf<Long>(
        3,
        12
    )

    fun getPrimaryCategoryBlacklist(): List<Long> {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            quickRedirect,
            false,
            11297
        )
        if (patchProxyResult.isSupported) {
            // PatchProxy can supply the whole result, skipping settings entirely.
            return patchProxyResult.result as List<Long>
        }
        val settings = SettingsFacade.getInstance()

        // Falls back to the default list when no settings or no configured array are available
        return settings?.getSettingOrDefault("primary_category_id_blacklist", JSONArray().apply {
            defaultBlacklist.forEach {
                put(it)
            }
        }, "main_settings")?.let {
            ArrayList<Long>().apply {
                for (i in 0 until it.length()) {
                    // An entry that cannot be read becomes null and is skipped rather than ending
                    // the loop.
                    val value = try {
                        it.opt(i)
                    } catch (e: Exception) {
                        null
                    }
                    if (value != null) {
                        // Entries go through their string form, so both 7 and "7" yield 7L.
                        add(value.toString().toLong())
                    }
                }
            }
        } ?: defaultBlacklist
    }
}
