/*
 * Keeps one survey record per logged-in user in a map that is loaded lazily from the key-value
 * store and fully rewritten as JSON after each save. Reads and writes do nothing while no user is
 * logged in.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import com.bytedance.ep.basebusiness.account.AccountDependHolder
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue

class SatisfactionSurveyStore {
    /**
     * Loaded on first access by either public method, not at construction.
     */
    lateinit var records: HashMap<Long, SatisfactionSurveyRecord>

    /**
     * Returns null when logged out or when this user has no stored record.
     */
    fun getCurrentRecord(): SatisfactionSurveyRecord? {
        val accountDepend = AccountDependHolder.getAccountDepend()
        if (!accountDepend.isLogin()) return null
        if (!this::records.isInitialized) {
            records = loadRecords()
        }
        return records[accountDepend.getUserId2()]
    }

    /**
     * Passing null deletes this user's record; either way the whole map is pruned and rewritten.
     */
    fun saveRecord(record: SatisfactionSurveyRecord?) {
        val accountDepend = AccountDependHolder.getAccountDepend()
        if (!accountDepend.isLogin()) return
        if (!this::records.isInitialized) {
            records = loadRecords()
        }
        if (record == null) {
            records.remove(accountDepend.getUserId2())
        } else {
            records[accountDepend.getUserId2()] = record
        }
        pruneAndPersist()
    }

    /**
     * Gson returns null for empty input, so a first run with nothing stored yields an empty map.
     */
    private fun loadRecords(): HashMap<Long, SatisfactionSurveyRecord> {
        val string = getValue("satisfaction_survey_records", "", "repo_satisfaction_survey")
        val type = SatisfactionRecordTypeToken().type
        return GsonHolder.getInstance().getGson().fromJson(string, type) ?: hashMapOf()
    }

    // Once more than seven records are kept, drops those shown over seven days ago, then saves the rest.
    private fun pruneAndPersist() {
        // Keys are gathered first and removed afterwards, because removing from a HashMap while
        // iterating it would throw. Example: 8 records, 3 older than seven days, leaves 5.
        if (records.size > 7) {
            val pend = mutableListOf<Long>()
            for ((key, value) in records) {
                if (value.over7days()) pend.add(key)
            }
            for (value in pend) {
                records.remove(value)
            }
        }
        if (this::records.isInitialized) {
            putValue(GsonHolder.getInstance().getGson().toJson(records), "satisfaction_survey_records", "repo_satisfaction_survey")
        }
    }
}
