/*
 * Holds the comment message limit and the ASR switch, both overwritten in place by parse.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class CommentConfig {
  var maxCommentMsgs : Int = 1500
    private set
  var enableAsr : Boolean = true
    private set

  fun parse(content: String?): CommentConfig {
    try {
      val json = JSONObject(content)
      // optInt and optBoolean fall back to 0 and false, so parsing "{}" sets 0 and false rather
      // than keeping 1500 and true.
      maxCommentMsgs = json.optInt("max_comment_msgs")
      enableAsr = json.optBoolean("asr_enable")
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return this
  }
}
