/*
 * Singleton logger that forwards each DoodleLogger call to an observer set by init and held
 * through a WeakReference. If none is set or it was collected, calls do nothing and getTimestamp
 * falls back to System.currentTimeMillis. init must run before appContext is read.
 */
package com.edu.classroom.doodle.converter

import android.content.Context
import android.os.Bundle
import com.edu.classroom.doodle.out.DoodleLogger
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

object LogFacade : DoodleLogger {

    /**
     * Weak so the facade does not keep the observer alive.
     */
    private var delegate: WeakReference<DoodleLogger>? = null

    internal lateinit var appContext: Context

    override fun getTimestamp(): Long {
        return delegate?.get()?.getTimestamp() ?: System.currentTimeMillis()
    }

    /**
     * A null observer keeps any earlier delegate.
     */
    fun init(context: Context, observer: DoodleLogger?) {
        appContext = context.applicationContext
        if (observer != null) {
            delegate = WeakReference(observer)
        }
    }

    override fun monitorEvent(serviceName: String, bundle: Bundle?) {
        delegate?.get()?.monitorEvent(serviceName, bundle)
    }

    override fun monitorProperty(tag: String, message: String) {
        delegate?.get()?.monitorProperty(tag, message)
    }

    @Throws(JSONException::class)
    override fun monitorMetric(category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        delegate?.get()?.monitorMetric(category, metric, extra)
    }

    override fun logError(serviceName: String, e: Throwable?, bundle: Bundle?) {
        delegate?.get()?.logError(serviceName, e, bundle)
    }


}
