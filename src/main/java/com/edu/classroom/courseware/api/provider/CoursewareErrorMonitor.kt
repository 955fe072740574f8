/*
 * Reports courseware failures to SdkMonitorLogger under the classroom_courseware_service event,
 * then writes an error log through CoursewareLogger. Each public entry point picks a numeric code
 * in one of three ways: a fixed code, one derived from the Throwable's type, or one the caller
 * supplies. It pairs that code with a matching message in a category JSON object and copies the
 * caller's Bundle into a metric JSON object. The companion holds no state, so the four entry
 * points can be called in any order.
 */
package com.edu.classroom.courseware.api.provider

import android.os.Bundle

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger

import java.io.PrintWriter
import java.io.StringWriter

import org.json.JSONObject

internal class CoursewareErrorMonitor {
    companion object {

        // Maps a failure to the courseware error code reported to the monitor
        private fun toErrorCode(e: Throwable?): Int {
            // Only four codes come out of here. A CronetIOException gives 8201,
            // NetworkNotAvailabeException gives 8202 and ApiServerException gives 8205. Anything
            // else, including a null Throwable, falls to 8200, because a null subject matches no
            // is-branch.
            return when (e) {
                is CronetIOException -> {
                    8201
                }
                is NetworkNotAvailabeException -> {
                    8202
                }
                is ApiServerException -> {
                    8205
                }
                else -> {
                    8200
                }
            }
        }

        /**
         * Unlisted codes, such as 8200 from toErrorCode, get the generic fallback text. Neither
         * toErrorCode nor fieldOverTime produces 8203 or 8206, so those can arrive only through
         * downloadError's caller-supplied code.
         */
        private fun getErrorMessage(code: Int): String {
            return when (code) {
                8206 -> {
                    "存储空间不足"
                }
                8203 -> {
                    "创建文件夹失败"
                }
                8204 -> {
                    "加载超时"
                }
                8201 -> {
                    "网络错误"
                }
                8205 -> {
                    "服务端错误"
                }
                8202 -> {
                    "网络不可用"
                }
                else -> {
                    "其他错误"
                }
            }
        }

        /**
         * Renders the full printStackTrace output into a string for downloadError's metric; 256 is
         * only the buffer's starting capacity.
         */
        private fun stackTraceOf(e: Throwable): String {
            val writer = StringWriter(256)
            val printWriter = PrintWriter(writer, false)
            e.printStackTrace(printWriter)
            printWriter.flush()
            return  writer.toString()
        }

        fun fieldOverTime(extra: Bundle?) {
            // The timeout path always reports 8204 whatever the input, and it logs without a
            // Throwable.
            val errorCode = 8204
            val category = JSONObject().put("courseware_common_error_code", errorCode)
                .also {
                    it.put("courseware_common_error_msg", getErrorMessage(errorCode))
                }
            val metric = JSONObject()
            // A null Bundle leaves metric empty. Each key is copied as it is, and a key whose
            // Bundle value is null ends up absent, because JSONObject.put with a null value
            // removes the mapping.
            extra?.keySet()?.forEach { metric.put(it, extra.get(it)) }
            SdkMonitorLogger
                .report("classroom_courseware_service", category, null, metric)
            CoursewareLogger.e(
                "CourseWareErrorMonitor#interactiveTimeout, interactive course-ware render time out",
                null,
                extra
            )
        }

        /**
         * Works like fetchError: the code comes from the Throwable's type, so an
         * ApiServerException reports 8205 with the message getErrorMessage maps to it. The
         * Throwable is also passed to the log.
         */
        fun submitError(extra: Bundle?, e: Throwable?) {
            val errorCode = toErrorCode(e)
            val category = JSONObject().put("courseware_common_error_code", errorCode)
                .also {
                    it.put("courseware_common_error_msg", getErrorMessage(errorCode))
                }
            val metric = JSONObject()
            extra?.keySet()?.forEach { metric.put(it, extra.get(it)) }
            SdkMonitorLogger
                .report("classroom_courseware_service", category, null, metric)
            CoursewareLogger.e(
                "CourseWareErrorMonitor#quizSubmitError, quiz answer submit failed",
                e,
                extra
            )
        }

        fun fetchError(extra: Bundle?, e: Throwable?) {
            val errorCode = toErrorCode(e)
            val category = JSONObject().put("courseware_common_error_code", errorCode)
                .also {
                    it.put("courseware_common_error_msg", getErrorMessage(errorCode))
                }
            val metric = JSONObject()
            extra?.keySet()?.forEach { metric.put(it, extra.get(it)) }
            SdkMonitorLogger
                .report("classroom_courseware_service", category, null, metric)
            CoursewareLogger.e(
                "CourseWareErrorMonitor#fetchCourseWareError, fetch_courseware_list_failed",
                e,
                extra
            )
        }

        /**
         * Writes into the caller's category object, so the caller sees the code and message keys
         * afterward. The code is reported as the caller passed it.
         */
        fun downloadError(errorCode: Int, category: JSONObject, extra: Bundle?, e: Throwable?) {
            category.put(
                "courseware_common_error_code",
                errorCode
            ).also {
                it.put(
                    "courseware_common_error_msg",
                    getErrorMessage(errorCode)
                )
            }
            val metric = JSONObject()
            extra?.keySet()?.forEach { metric.put(it, extra.get(it)) }
            // Only this entry point adds the Throwable's text to the metric, as error_msg plus the
            // rendered stack trace; with a null e, both keys are left out.
            e?.let {
                metric.put("error_msg", it.message)
                metric.put("stackTrace", stackTraceOf(e))
            }
            SdkMonitorLogger
                .report("classroom_courseware_service", category, null, metric)
            CoursewareLogger.e(
                "CourseWareErrorMonitor#monitorDownloadError, static course-ware download failed",
                e,
                extra
            )
        }

    }

}
