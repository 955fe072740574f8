/*
 * Holds classgame settings and fills them in place from a JSON string: a block list, a preload
 * list, a force-web flag, a game switch and a load overtime, each starting from its default.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class ClassgameConfig() {
  val blockList : MutableList<String> = ArrayList()
  val preloadList : MutableList<String> = ArrayList()
  private var forceWeb : Boolean = false
  private var enableGame : Boolean = true
  private var loadOvertime : Int = 60

  fun parse(content: String?): ClassgameConfig {
    try {
      val json = JSONObject(content)
      val blockList = json.optJSONArray("block_list")
      // A missing "block_list" makes optJSONArray return null, which is read as an empty list.
      for (i in 0 until (blockList?.length() ?: 0)) {
        this.blockList.add(blockList.getString(i))
      }
      val preloadList = json.optJSONArray("classgame_preload_list")
      for (i in 0 until (preloadList?.length() ?: 0)) {
        this.preloadList.add(preloadList.getString(i))
      }
      // getBoolean and getInt throw on a missing key, so parse stops there and the fields after it
      // keep their earlier values, while the lists are already filled; a second parse appends to
      // both lists.
      forceWeb = json.getBoolean("force_web")
      enableGame = json.getBoolean("enable_game")
      loadOvertime = json.getInt("load_overtime")
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return this
  }
}
