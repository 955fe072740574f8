/*
 * Turns each projection report callback into one log event. A handler opens a builder through send
 * with its report name, adds the callback's arguments as typed params, and ends the chain with
 * flush. Nothing is kept between calls, so the handlers can arrive in any order.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import com.alvabex.feature.projectscreen.adapter.report.ProjectReporter
import com.alvabex.feature.projectscreen.api.entity.IDevice
import com.bytedance.ep.business_utils.debug.LogEvent

/**
 * The app's reporter of the projection: each report of the controller chain goes to the app log
 * as an "ep_screen_cast" event (the event ScreenCastManager logs its requests under), its "report"
 * param naming the report.
 */
class ScreenCastReporter : ProjectReporter() {

    override fun handleDeviceListUpdate(deviceList: List<IDevice<*>>, mobileDeviceCount: Int, latency: Long) {
        // device_count is the list's size, so an empty list reports 0; latency is passed on
        // unchanged as a long.
        send("device_list").addInt("device_count", deviceList.size).addInt("mobile_device_count", mobileDeviceCount)
            .addLong("latency", latency).flush()
    }

    override fun handleDeviceSelected(device: IDevice<*>?) {
        // A null device still sends the event, with an empty device_name, so that param is in
        // every report; handleDeviceEvent and handleTVClick's position follow the same rule.
        send("device_selected").addString("device_name", device?.name ?: "").flush()
    }

    override fun handleDeviceEvent(category: String, action: String, device: IDevice<*>?, duration: Int) {
        send("device_event").addString("category", category).addString("action", action)
            .addString("device_name", device?.name ?: "").addInt("duration", duration).flush()
    }

    override fun handleTVCastStart(currentTab: String) {
        send("tv_cast_start").addString("current_tab", currentTab).flush()
    }

    override fun handleTVCastStop() {
        send("tv_cast_stop").flush()
    }

    override fun handleTVCastCancel() {
        send("tv_cast_cancel").flush()
    }

    override fun handleTVClick(position: String?, action: String) {
        send("tv_click").addString("position", position ?: "").addString("action", action).flush()
    }

    override fun handleTVError(error: String) {
        send("tv_error").addString("error", error).flush()
    }

    /**
     * Every report shares one event name and differs only by this param. The builder comes back
     * unflushed, so the caller must add its params and call flush, as every handler above does.
     */
    private fun send(report: String): LogEvent.EventBuilder {
        return LogEvent.EventBuilder.obtain("ep_screen_cast").addString("report", report)
    }
}
