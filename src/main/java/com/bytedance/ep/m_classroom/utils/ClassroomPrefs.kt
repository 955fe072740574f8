/*
 * Persists classroom UI flags and counters in the "ep_classroom_sp" shared preferences file. Plain
 * flags are single booleans, longs or strings, while per-room, per-user flags live in a string set
 * under one preference key per feature, with one element per room-and-user pair. hasStoredEntry
 * and findEntryPayload read those elements, saveEntry replaces a pair's element and prunes old
 * ones, and the public is/mark/increment methods only pick the key and payload.
 */
package com.bytedance.ep.m_classroom.utils

import com.bytedance.ep.m_classroom.definition.Definition
import com.bytedance.ep.m_classroom.definition.LiveDefinitionController
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil

object ClassroomPrefs {

    /**
     * Defaults to true, so it reports true until clearFirstReceiveHonor has stored false.
     */
    fun isFirstReceiveHonor(): Boolean {
        return SharedPrefsUtil.getPreferences("ep_classroom_sp")
                .getBoolean("first_receive_honor", true)
    }

    fun clearFirstReceiveHonor() {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        SharedPrefsUtil.getPreferences("ep_classroom_sp").edit().putBoolean("first_receive_honor", false).apply()
    }

    fun isModifiedUserName(): Boolean {
        return SharedPrefsUtil.getPreferences("ep_classroom_sp").getBoolean("modified_user_name", false)
    }

    fun markModifiedUserName() {
        SharedPrefsUtil.getPreferences("ep_classroom_sp").edit().putBoolean("modified_user_name", true).apply()
    }

    fun getModifyUserNameCellShowTime(): Long {
        // Returns 0 when no time has been recorded; otherwise the wall-clock milliseconds of the
        // last record call.
        return SharedPrefsUtil.getPreferences("ep_classroom_sp").getLong("modify_user_name_cell_show_time", 0)
    }

    fun recordModifyUserNameCellShowTime() {
        SharedPrefsUtil.getPreferences("ep_classroom_sp").edit().putLong("modify_user_name_cell_show_time", System.currentTimeMillis()).apply()
    }

    fun isUnlockAnimationPlayed(): Boolean {
        return SharedPrefsUtil.getPreferences("ep_classroom_sp").getBoolean("play_unlock_animation", false)
    }

    fun markUnlockAnimationPlayed() {
        SharedPrefsUtil.getPreferences("ep_classroom_sp").edit().putBoolean("play_unlock_animation", true).apply()
    }

    fun isEmojiTipShown(): Boolean {
        return SharedPrefsUtil.getPreferences("ep_classroom_sp").getBoolean("show_emoji_tip", false)
    }

    fun markEmojiTipShown() {
        SharedPrefsUtil.getPreferences("ep_classroom_sp").edit().putBoolean("show_emoji_tip", true).apply()
    }

    fun getLastLiveDefinition(): Definition {
        // A missing value falls back to the default's name, and a stored name that matches no
        // Definition constant makes valueOf throw, which also yields the default.
        val def = SharedPrefsUtil.getPreferences("ep_classroom_sp")
            .getString("last_live_definition_new", null) ?: LiveDefinitionController.DEFAULT_DEFINITION.name
        return try {
            Definition.valueOf(def)
        } catch (e: IllegalArgumentException) {
            LiveDefinitionController.DEFAULT_DEFINITION
        }
    }

    fun saveLastLiveDefinition(definition: Definition) {
        SharedPrefsUtil.getPreferences("ep_classroom_sp").edit().putString("last_live_definition_new", definition.name).apply()
    }

    /**
     * Entry prefix such as "r1-u9"; matching takes it with the "_" that follows, so "r1-u9" does
     * not match entries for uid "u90".
     */
    private fun buildKey(roomId: String, uid: String): String {
        return "$roomId-$uid"
    }

    /**
     * 麦克风举手
     */
    fun markMicLinked(linkMicId: String, uid: String) {
        // Shares the "mic_has_linked" key with isMicLinked; the link-mic id takes the room id's
        // place in the entry prefix.
        saveEntry("mic_has_linked", linkMicId, uid, storeTimestamp = true)
    }

    /**
     * 小组建立toast展示情况判断
     */
    fun isAssignedGroupToastShown(roomId: String, uid: String): Boolean {
        return hasStoredEntry("assigned_group_toast_show", roomId, uid)
    }

    fun markAssignedGroupToastShown(roomId: String, uid: String) {
        saveEntry("assigned_group_toast_show", roomId, uid, storeTimestamp = true)
    }

    /**
     * 提供清晰度切换展示弹窗情况判断
     */

    fun isDefinitionFallbackSuggestionShown(roomId: String, uid: String): Boolean {
        return hasStoredEntry("definition_fallback_suggestion_show_count", roomId, uid)
    }

    fun markDefinitionFallbackSuggestionShown(roomId: String, uid: String) {
        saveEntry("definition_fallback_suggestion_show_count", roomId, uid, storeTimestamp = true)
    }

    /**
     * 设备预览弹窗情况判断
     */

    fun isMicPreviewDialogShown(roomId: String, uid: String): Boolean {
        return hasStoredEntry("mic_preview_dialog_show", roomId, uid)
    }

    fun markMicPreviewDialogShown(roomId: String, uid: String) {
        saveEntry("mic_preview_dialog_show", roomId, uid, storeTimestamp = true)
    }

    /**
     * 麦克风举手
     */
    fun isMicParticipated(linkMicId: String, uid: String): Boolean {
        return hasStoredEntry("mic_has_participated", linkMicId, uid)
    }

    fun markMicParticipated(linkMicId: String, uid: String) {
        saveEntry("mic_has_participated", linkMicId, uid, storeTimestamp = true)
    }

    /**
     * 麦克风举手
     */
    fun isMicLinked(linkMicId: String, uid: String): Boolean {
        return hasStoredEntry("mic_has_linked", linkMicId, uid)
    }

    /**
     * 遮罩面板引导
     */
    fun isMaskAreaOperationTipShown(roomId: String, uid: String): Boolean {
        val key = "mask_area_operation_tip_show_count"
        val raw = findEntryPayload(key, roomId, uid)
        // A missing entry, an empty payload or a non-numeric one counts as 0, so this turns true
        // only after three increments that are still stored.
        val count = raw?.toIntOrNull() ?: 0
        return count >= 3
    }

    fun incrementMaskAreaOperationTipCount(roomId: String, uid: String) {
        val key = "mask_area_operation_tip_show_count"
        val current = findEntryPayload(key, roomId, uid)?.toIntOrNull() ?: 0
        // Rewrites the pair's element with the next count, e.g. stored "r1-u9_2_<time>" becomes
        // "r1-u9_3_<now>".
        saveEntry(key, roomId, uid, (current + 1).toString(), storeTimestamp = true)
    }

    /**
     * 上课弹网络质量反馈框
     */
    fun markNetworkFeedbackShown(roomId: String, uid: String) {
        // Adds 3 in one step rather than 1, so one call raises getNetworkFeedbackCount by three.
        addNetworkFeedbackCount(roomId, uid, 3)
    }

    fun addNetworkFeedbackCount(roomId: String, uid: String, count: Int = 1) {
        val key = "network_feedback_show_count"
        val current = findEntryPayload(key, roomId, uid)?.toIntOrNull() ?: 0
        saveEntry(key, roomId, uid, (current + count).toString(), storeTimestamp = true)
    }

    fun getNetworkFeedbackCount(roomId: String, uid: String): Int {
        val key = "network_feedback_show_count"
        return findEntryPayload(key, roomId, uid)?.toIntOrNull() ?: 0
    }

    private fun hasStoredEntry(key: String, roomId: String, uid: String): Boolean {
        val prefs = SharedPrefsUtil.getPreferences("ep_classroom_sp")
        val entries = prefs.getStringSet(key, null)
        val baseKey = buildKey(roomId, uid)
        // Any element for the pair is enough; payload and timestamp are ignored, and an expired
        // element still counts until a later save under this key prunes it.
        return entries?.any { it.startsWith("${baseKey}_") } == true
    }

    // Entries are stored as "<baseKey>[_<payload>]_<timestamp>"
    private fun findEntryPayload(key: String, roomId: String, uid: String): String? {
        val prefs = SharedPrefsUtil.getPreferences("ep_classroom_sp")
        val entries = prefs.getStringSet(key, null)
        val baseKey = buildKey(roomId, uid)
        val entry = entries?.firstOrNull { it.startsWith("${baseKey}_") } ?: return null
        // The payload is whatever lies between the first and last "_": "r1-u9_2_1700000000000"
        // splits into the base key, "2" and the time, giving "2", while a two-part element such as
        // "r1-u9_1700000000000" has no payload and returns "".
        val parts = entry.split("_")
        if (parts.size < 2) return null
        return if (parts.size == 2) "" else parts.subList(1, parts.size - 1).joinToString("_")
    }

    private fun saveEntry(key: String, roomId: String, uid: String, payload: String? = null, storeTimestamp: Boolean = true) {
        val prefs = SharedPrefsUtil.getPreferences("ep_classroom_sp")
        val baseKey = buildKey(roomId, uid)
        val now = System.currentTimeMillis()
        // The set returned by getStringSet must not be modified, so its contents are copied into a
        // fresh HashSet before editing.
        val entries = HashSet<String>()
        prefs.getStringSet(key, null)?.let { entries.addAll(it) }
        // Removing the pair's existing element before adding the new one keeps at most one element
        // per pair.
        val index = entries.firstOrNull { it.startsWith("${baseKey}_") }
        if (index != null) {
            entries.remove(index)
        }
        // A null or empty payload stores only "<baseKey>_<now>", which findEntryPayload reads back
        // as "".
        if (payload.isNullOrEmpty()) {
            entries.add("${baseKey}_$now")
        } else {
            entries.add("${baseKey}_${payload}_$now")
        }
        if (storeTimestamp) {
            // Drop entries older than seven days
            val ttl = 7 * 24 * 60 * 60 * 1000L
            // Pruning covers every pair under this key, not only the one being saved, and runs
            // only here, on a save.
            entries.removeAll { now - it.split("_").last().toLong() > ttl }
        }
        // The whole edited set replaces the stored set for this key.
        prefs.edit().putStringSet(key, entries).apply()
    }
}
