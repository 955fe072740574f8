/*
 * Helpers that turn a Throwable or a map of integer lists into log text.
 */
@file:JvmName("LogUtils")

package com.edu.classroom.doodle.converter

import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns an empty string for null.
 */
fun stackTraceToString(e: Throwable?): String {
    if (e == null) {
        return ""
    }
    val fw = StringWriter(256)
    val pw = PrintWriter(fw, false)
    e.printStackTrace(pw)
    pw.flush()
    return fw.toString()
}

/**
 * Builds a JSON object of arrays, for example a to [1,2] gives {"a":[1,2]}; any failure returns
 * the stack trace text instead.
 */
fun Map<String, List<Int>>.toLogString(): String {
    return try {
        val pointMapJson = JSONObject()
        for ((key, value) in this) {
            val pointJson = JSONArray()
            value.forEach {
                pointJson.put(it)
            }
            pointMapJson.put(key, pointJson)
        }
        return pointMapJson.toString()
    } catch (e: Throwable) {
        stackTraceToString(e)
    }
}
