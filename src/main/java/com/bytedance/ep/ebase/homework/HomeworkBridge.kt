/*
 * Relays each paper state change reported through FlutterStateListener to
 * HomeworkPlugin.notifyPaperChange, passing all five values on unchanged, nulls included.
 */
package com.bytedance.ep.ebase.homework

import com.bytedance.ep.ebase.flutter.plugin.HomeworkPlugin
import com.bytedance.ep.i_homework.FlutterStateListener

object HomeworkBridge : FlutterStateListener {
    override fun onStateChanged(
        paperId: Long,
        type: Int?,
        title: String?,
        attachment: String?,
        graded: Boolean?
    ) {
        HomeworkPlugin.notifyPaperChange(paperId, type, title, attachment, graded)
    }
}
