/*
 * Keeps play history records on disk in a key-value repo as one JSON list so they can be reported
 * later. storeHistory merges new records into the stored list, and reportOfflineData parses that
 * list, hands it to PlayHistoryReporter and erases the key. Parse and report failures are caught
 * and ignored, which leaves the stored data as it was.
 */
package com.bytedance.ep.m_video_lesson.security

import com.bytedance.ep.m_video_lesson.history.PlayHistoryReporter
import com.bytedance.ep.rpc_idl.model.ep.apihistory.HistoryRecord
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.keva.getRepo
import com.bytedance.ep.utils.logging.AppLogger
import com.google.gson.reflect.TypeToken

object VideoHistoryCache {

    /**
     * The repo is opened on first use, not when the object loads.
     */
    private val kevaLazy = lazy {
        getRepo("keva_xuelang_default_repo")
    }

    private fun getKeva() = kevaLazy.value

    fun reportOfflineData() {
        AppLogger.debug("FinancialSecurity", "reportOfflineData")
        val data = getKeva().getStringJustDisk("keva_key_video_history", "")
        // Blank or missing data means there is nothing to report.
        if (data.isBlank()) {
            return
        }
        AppLogger.debug("FinancialSecurity", "reportOfflineData--->data:$data")
        try {
            val listType = object : TypeToken<List<HistoryRecord>>() {}.type
            val list = GsonHolder.getInstance().getGson().fromJson<List<HistoryRecord>>(data, listType)
            if (list == null || list.isNotEmpty()) {
                PlayHistoryReporter.reportPlayHistory2(list)
                // The erase runs only after reportPlayHistory2 returns normally; if it throws, the
                // data stays for the next call.
                getKeva().erase("keva_key_video_history")
            }
        } catch (e: Exception) {
            /* no-op */
        }
    }

    fun storeHistory(records: List<HistoryRecord>) {
        AppLogger.debug("FinancialSecurity", "storeVideoHistory")
        if (records.isEmpty()) {
            return
        }
        val toStore = records.toMutableList()
        try {
            val oldData = getKeva().getStringJustDisk("keva_key_video_history", "")
            if (oldData.isNotBlank()) {
                AppLogger.debug("FinancialSecurity", "storeVideoHistory--->json:$oldData")
                val listType = object : TypeToken<ArrayList<HistoryRecord>>() {}.type
                val list = GsonHolder.getInstance().getGson().fromJson<ArrayList<HistoryRecord>>(oldData, listType)
                // New records come first and older ones follow, so stored [A, B] plus new [C] is
                // written as [C, A, B].
                toStore.addAll(list)
            }
            val data = GsonHolder.getInstance().getGson().toJson(toStore)
            AppLogger.debug("FinancialSecurity", "storeVideoHistory--->data:$data")
            getKeva().storeStringJustDisk("keva_key_video_history", data)
        } catch (e: Exception) {
            /* no-op */
        }
    }
}
