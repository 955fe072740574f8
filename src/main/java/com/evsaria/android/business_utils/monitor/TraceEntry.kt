package com.evsaria.android.business_utils.monitor

/**
 * TraceEntry 用于启动耗时的日志记录
 */
internal class TraceEntry(val key: String, val startTime: Long, val endTime: Long, threadName: String)
