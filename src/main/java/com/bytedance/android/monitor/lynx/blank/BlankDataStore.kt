/*
 * Keeps one blank-detection record per LynxView in a weak map, so a record can be dropped once its
 * view is garbage-collected. register must come first: updateProgress, addElement and report all
 * do nothing for a view with no record. report hands the work to AsyncRunner, which writes the
 * template data and then the element strings, each both to the log and to the reporter.
 */
package com.bytedance.android.monitor.lynx.blank

import com.bytedance.android.monitor.executor.AsyncRunner
import com.bytedance.android.monitor.report.ReportUtil
import com.bytedance.android.monitor.log.LogUtil
import com.lynx.tasm.LynxView
import java.util.WeakHashMap

object BlankDataStore {
    private val dataMap: MutableMap<LynxView, BlankData> = WeakHashMap()

    /**
     * The record is captured here, but its fields are read later inside the async block, so
     * changes made after report returns can still show up in the output.
     */
    fun report(view: LynxView) {
        dataMap[view]?.let {
            AsyncRunner.execute {
                var logString = it.data
                logData("LynxBlankData_Template", logString)
                // Elements are sent in groups of six. With 14 elements, lines go out after the 6th
                // and 12th elements, and the last 2 are sent by the check below.
                var i = 0
                it.dataList?.let {
                    val logBuilder = StringBuilder()
                    for (element in it) {
                        logBuilder.append(element.toString() + " ")
                        i++
                        if (i >= 6) {
                            logData("LynxBlankData_Element", logBuilder.toString())
                            logBuilder.clear()
                            i = 0
                        }
                    }
                    if (i != 0) {
                        logData("LynxBlankData_Element", logBuilder.toString())
                    }
                }
            }
        }
    }

    fun register(view: LynxView) {
        val data = BlankData()
        data.templateUrl = view.templateUrl
        data.width = view.width
        data.height = view.height
        // Calling register again for the same view replaces its record, so earlier progress and
        // elements are lost.
        dataMap[view] = data
    }

    private fun logData(
        label: String,
        log: String
    ) {
        LogUtil.log(label, log)
        ReportUtil.report(label, log)
    }

    fun updateProgress(
        view: LynxView,
        progress: Float
    ) {
        dataMap[view]?.progress = progress
    }

    fun addElement(
        view: LynxView,
        element: BlankData.BlankElement
    ) {
        dataMap[view]?.addElement(element)
    }
}
