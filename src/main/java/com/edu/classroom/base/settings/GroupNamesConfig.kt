/*
 * Collects group names from a JSON array into a mutable list. parse appends without clearing, so
 * calling it twice repeats names. A missing group_name array fails on length() inside the try,
 * leaving the list unchanged.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class GroupNamesConfig(
    val groupNames: MutableList<String> = mutableListOf()
) {
    fun parse(jsonString: String): GroupNamesConfig {

        try {
            val json = JSONObject(jsonString)
            val groupNamesJArr = json.optJSONArray("group_name")
            for (i in 0 until groupNamesJArr.length()) {
                this.groupNames.add(groupNamesJArr.getString(i))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

}
