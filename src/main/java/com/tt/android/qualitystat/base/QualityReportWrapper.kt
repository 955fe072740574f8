/*
 * Routes user-perceptible quality events to a reporting agent, after gating each one by a
 * per-service switch and a sub-scene blacklist from FlagGate. Events that arrive before UserStat
 * is initialized wait in a bounded cache. The first event after initialization flushes that cache,
 * then reports itself. The agent is UserStat.reportDelegate when set, else a lazily built default.
 * Each accepted event goes to the Slardar path, the TEA path, both or neither; each path merges
 * UserStat's shared base, track and session data with the event's own fields.
 */
package com.tt.android.qualitystat.base

import com.bytedance.framwork.core.monitor.b
import com.ss.android.common.lib.AppLogNewUtils
import com.tt.android.qualitystat.UserStat
import com.tt.android.qualitystat.a.FlagGate
import com.tt.android.qualitystat.c.QualityConfig
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

internal object QualityReportWrapper {

    // Events collected before UserStat is initialized
    private val cachedEvents = CopyOnWriteArrayList<MonitorEvent>()

    /**
     * Built only on the first read of reportAgent while UserStat.reportDelegate is null, so a
     * custom delegate never triggers creating it.
     */
    private val defaultReportDelegateLazy = lazy {
        object : QualityConfig {
            override fun sendTeaEvent(eventName: String, params: JSONObject) {
                QualityStatLog.info("*** DefaultTEAReportAgent, serviceName=$eventName, content=$params")
                AppLogNewUtils.onEventV3(eventName, params)
            }

            override fun sendSlardarEvent(
                eventName: String,
                category: JSONObject?,
                metric: JSONObject?,
                extra: JSONObject?
            ) {
                QualityStatLog.info("*** DefaultSlardarReportAgent, serviceName=$eventName, category=$category, metric=$metric, extra=$extra")
                b.a(eventName, category, metric, extra)
            }
        }
    }

    private val defaultReportDelegate: QualityConfig
        get() = defaultReportDelegateLazy.value

    // A delegate set on UserStat takes precedence over the default one
    private val reportAgent: QualityConfig
        get() = UserStat.reportDelegate ?: defaultReportDelegate

    private fun doReportByConfig(event: MonitorEvent) {
        // The two time services share one switch and, below, one blacklist. Any unlisted service
        // name gets false here and is then dropped by the switch check.
        val isSwitchOpen = when (event.serviceName) {
            "user_perceptible_error" -> FlagGate.errorSwitchEnabled
            "user_perceptible_switch" -> FlagGate.settings.switchEventEnabled
            "user_perceptible_abnormal_time_event" -> FlagGate.timeSwitchEnabled
            "user_perceptible_time" -> FlagGate.timeSwitchEnabled
            else -> {
                QualityStatLog.warn("*** doReportByConfig,UNKNOW switch name: ${event.serviceName}")
                false
            }
        }

        val subScene = event.category?.optString("sub_scene")
        // Only the error and the two time services have blacklists; the switch service never
        // matches one.
        val inBlackList = when (event.serviceName) {
            "user_perceptible_error" -> FlagGate.settings.errorBlackList.contains(subScene)
            "user_perceptible_abnormal_time_event" -> FlagGate.settings.timeBlackList.contains(subScene)
            "user_perceptible_time" -> FlagGate.settings.timeBlackList.contains(subScene)
            else -> false
        }

        // The blacklist is checked before the switch, so a blacklisted event is dropped at debug
        // level even when its switch is also off.
        if (inBlackList) {
            QualityStatLog.debug("*** doReportByConfig,subScene ($subScene) is in BlackList for ${event.serviceName} !  drop this event: $event \n")
            return
        }

        //subScene is not in the blackList, but switch is closed ,then we drop the event
        if (!isSwitchOpen) {
            QualityStatLog.warn("*** doReportByConfig,switch (${event.serviceName}) off !  drop this event: $event \n")
            return
        }

        // The flags are independent: one event may go to both sinks, or to none if both are off.
        if (FlagGate.settings.slardarEnabled) {
            reportToSlardar(event)
        }
        if (FlagGate.settings.teaEnabled) {
            reportToTea(event)
        }
    }

    private fun reportToSlardar(event: MonitorEvent) {
        with(reportAgent) {
            val strBaseScene = UserStat.baseCategory
            val strSubScene = event.category
            val strTrackId = UserStat.trackCategory
            val strSessionStartTime = UserStat.sessionCategory

            // Category combines base scene, the event's category, track and session data, added in
            // that order; metric and extra below each pair a UserStat base value with the event's
            // own value.
            val jsonCategory = EventParams().add(strBaseScene).add(strSubScene).add(strTrackId).add(strSessionStartTime).toJson()

            val metricValue = UserStat.baseMetric
            val strExtra = event.metric

            val jsonMetric = EventParams().add(metricValue).add(strExtra).toJson()

            val reportTimestamp = UserStat.baseExtra
            val extras = event.extra
            val totalExtra = EventParams().add(reportTimestamp).add(extras).toJson()

            sendSlardarEvent(
                event.serviceName,
                jsonCategory,
                jsonMetric,
                totalExtra
            )
        }
    }


    private fun reportToTea(event: MonitorEvent) {
        with(reportAgent) {
            // These UserStat values are read again for every event, so a report carries their
            // state at send time, not when the event was made.
            val strBaseScene = UserStat.baseCategory
            val metricValue = UserStat.baseMetric
            val currentTS = UserStat.baseExtra

            val strSubScene = event.category
            val strExtra = event.metric
            val strTrackId = UserStat.trackCategory
            val strSessionStartTime = UserStat.sessionCategory

            // TEA takes one flat object; the event's extra goes in as a string
            val totalExtra = EventParams()
                .add(strBaseScene)
                .add(metricValue)
                .add(currentTS)
                .add(strSubScene)
                .add(strExtra)
                .add(strTrackId)
                .add(strSessionStartTime)
                .add("extra", event.extra.toString())
                .toJson()
            sendTeaEvent(event.serviceName, totalExtra)
        }
    }

    /**
     * Public entry point; callers hand over every event here and never call the report methods
     * directly.
     */
    fun reportOrCacheMonitorEvent(event: MonitorEvent) {
        if (UserStat.initialized.get()) {
            // The loop walks a snapshot of the list. remove returns true for only one caller, so
            // two threads flushing at once don't report a cached event twice. Cached events go out
            // in insertion order, before the current one.
            for (cached in cachedEvents) if (cachedEvents.remove(cached)) doReportByConfig(cached)
            this.doReportByConfig(event)
        } else {
            // With 100 events already cached, each later event is dropped with a warning until
            // initialization.
            if (cachedEvents.size < 100) {
                cachedEvents.add(event)
                QualityStatLog.info("** reportOrCacheMonitorEvent,add to cache list,  current cache size = ${cachedEvents.size}")
            } else {
                QualityStatLog.warn("** reportOrCacheMonitorEvent, cached event size is more than 100 , do not cache!")
            }
        }
    }
}
