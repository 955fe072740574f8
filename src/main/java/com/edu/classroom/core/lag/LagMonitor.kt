/*
 * Builds periodic lag reports. The worker loop calls reportLag, sleeps for intervalSeconds and
 * repeats until stopped is set or the thread is interrupted. Each report is a Bundle holding a
 * begin and end time. When the flags allow, it also holds deltas of network counters, courseware
 * and server-offset readings and rendered frames, and it is logged through LagLogger as
 * "schedule_lag". Each delta helper keeps its last reading in its own prev field and returns null
 * on its first call, so the first report only carries the times.
 */
package com.edu.classroom.core.lag

import android.net.TrafficStats
import android.os.Bundle
import android.os.Process
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.monitor.time.ServerTimeOffset
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.thread.NamedThreadFactory
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Classroom
 * <p>
 * 卡顿监控上报
 */
@ClassroomScope
class LagMonitor @Inject constructor(
        private val frameCollector: FrameCollector
) {
    /**
     * Used both for the sleep and for begin_time. With 2, the loop sleeps 2000 ms and begin_time
     * is set to now minus 2000.
     */
    private var intervalSeconds: Int = 2

    /**
     * Each prev field is null until its helper first runs, and is overwritten on every call, so a
     * delta always spans two consecutive calls of the same helper.
     */
    private var prevWsReceive: Long? = null
    private var prevTotalRx: Long? = null
    private var prevTotalTx: Long? = null
    private var prevMobileRx: Long? = null
    private var prevMobileTx: Long? = null
    private var prevUidRx: Long? = null
    private var prevUidTx: Long? = null
    private var prevDownload: Long? = null
    private var prevFrames: Long? = null

    private var stopped = false
    private var running = false

    private var deviceStats = false
    private var frameStats = false

    /**
     * Runs queued tasks one after another on a single thread made by
     * NamedThreadFactory("LagMonitor").
     */
    private val executor = Executors.newSingleThreadExecutor(
            NamedThreadFactory("LagMonitor"))

    /**
     * lazy builds the Runnable on first access and returns that same Runnable afterwards.
     */
    private val worker = lazy {
        Runnable {
            try {
                while (!stopped) {
                    reportLag()

                    // Multiplying by 1000L makes the product a Long, so the Int is widened before
                    // the multiply.
                    Thread.sleep(intervalSeconds * 1000L)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } finally {
                // Clears running however the loop ended, whether through stopped or through an
                // interrupt.
                running = false
            }
        }
    }

    //下载keynote文件的接收数据包大小
    private fun keynoteDownloadDelta(): Long? {
        // Example: if the previous reading was 100 and this one is 250, the result is 150. Unlike
        // the TrafficStats helpers, this read is not wrapped in try.
        val curr = CoursewarePipeline.timingValue

        val ret = prevWsReceive
        prevWsReceive = curr
        ret ?: return null
        return curr - ret
    }

    //设备总接收数据包大小，连接网络的类型无关，但重启设备后会清空
    private fun deviceTotalReceiveDelta(): Long? {
        // Any exception gives null. That null is also stored in prevTotalRx, so the next call
        // returns null even if its own read succeeds, and one failed read drops two reports.
        val curr: Long? = try {
            TrafficStats.getTotalRxBytes()
        } catch (e: Exception) {
            null
        }

        val ret = prevTotalRx
        prevTotalRx = curr
        ret ?: return null
        curr ?: return null
        return curr - ret
    }

    //设备总发送数据包大小，连接网络的类型无关，但重启设备后会清空
    private fun deviceTotalSendDelta(): Long? {
        val curr: Long? = try {
            TrafficStats.getTotalTxBytes()
        } catch (e: Exception) {
            null
        }

        val ret = prevTotalTx
        prevTotalTx = curr
        ret ?: return null
        curr ?: return null
        return curr - ret
    }

    //设备移动网络接收数据包大小，重启设备后会清空
    private fun deviceMobileReceiveDelta(): Long? {
        // Where mobile counters are unsupported, TrafficStats returns UNSUPPORTED (-1) rather than
        // throwing, so the delta comes out as 0 rather than null.
        val curr: Long? = try {
            TrafficStats.getMobileRxBytes()
        } catch (e: Exception) {
            null
        }
        val ret = prevMobileRx
        prevMobileRx = curr
        ret ?: return null
        curr ?: return null
        return curr - ret
    }


    //设备移动网络发送数据包大小，重启设备后会清空
    private fun deviceMobileSendDelta(): Long? {
        val curr: Long? = try {
            TrafficStats.getMobileTxBytes()
        } catch (e: Exception) {
            null
        }
        val ret = prevMobileTx
        prevMobileTx = curr
        ret ?: return null
        curr ?: return null
        return curr - ret
    }

    //应用接收的总数据包大小，无论是wifi还是移动网络，重启设备后会清空
    private fun appTotalReceiveDelta(): Long? {
        val curr: Long? = try {
            // Process.myUid() limits the count to traffic charged to this app's uid.
            TrafficStats.getUidRxBytes(Process.myUid())
        } catch (e: Exception) {
            null
        }
        val ret = prevUidRx
        prevUidRx = curr
        ret ?: return null
        curr ?: return null
        return curr - ret
    }

    //应用发送的总数据包大小，无论是wifi还是移动网络，重启设备后会清空
    private fun appTotalSendDelta(): Long? {
        val curr: Long? = try {
            TrafficStats.getUidTxBytes(Process.myUid())
        } catch (e: Exception) {
            null
        }
        val ret = prevUidTx
        prevUidTx = curr
        ret ?: return null
        curr ?: return null
        return curr - ret
    }

    //ws 接收的数据包大小
    private fun wsReceiveDelta(): Long? {

        // Reports the change in ServerTimeOffset.offset between consecutive calls, with
        // prevDownload holding the last reading.
        val curr = ServerTimeOffset.offset
        val ret = prevDownload
        prevDownload = curr
        ret ?: return null
        return (curr - ret)
    }

    //收到渲染的直播帧总数量
    private fun frameCountDelta(): Long? {


        // Example: 1200 frames last time and 1260 now give 60.
        val curr = frameCollector.frames
        val ret = prevFrames
        prevFrames = curr
        ret ?: return null
        return curr - ret
    }

    private fun reportLag() {
        // begin_time assumes the window is exactly intervalSeconds long, but the real gap between
        // reports also includes the time reportLag itself takes.
        val currentTime = NtpClock.now()

        val params = Bundle()
        params.putLong("begin_time", currentTime - intervalSeconds * 1000)
        params.putLong("end_time", currentTime)
        // When deviceStats is off, these prev fields are not updated. If it is turned on later,
        // the first delta spans the whole time since the last recorded reading.
        if (deviceStats) {
            val deviceTotalReceive = deviceTotalReceiveDelta()
            val deviceTotalSend = deviceTotalSendDelta()
            val deviceMobileReceive = deviceMobileReceiveDelta()
            val deviceMobileSend = deviceMobileSendDelta()

            val appTotalReceive = appTotalReceiveDelta()
            val appTotalSend = appTotalSendDelta()

            val keynoteDownload = keynoteDownloadDelta()
            val wsReceive = wsReceiveDelta()

            // A value is only put when it is non-null, so a missing key means a first reading or a
            // failed read.
            deviceTotalReceive?.let {
                params.putLong("device_total_receive", it)
            }
            deviceTotalSend?.let {
                params.putLong("device_total_send", it)
            }
            deviceMobileReceive?.let {
                params.putLong("device_mobile_receive", it)
            }
            deviceMobileSend?.let {
                params.putLong("device_mobile_send", it)
            }
            appTotalReceive?.let {
                params.putLong("app_total_receive", it)
            }
            appTotalSend?.let {
                params.putLong("app_total_send", it)
            }
            keynoteDownload?.let {
                params.putLong("keynote_download_size", it)
            }
            wsReceive?.let {
                params.putLong("ws_receive", it)
            }
        }

        // Same rule as above: prevFrames only advances while frameStats is on.
        if (frameStats) {
            val frameCount = frameCountDelta()
            frameCount?.let {
                params.putLong("frame_count", it)
            }
        }

        // Each pass logs the Bundle, even when it holds only begin_time and end_time.
        LagLogger.info("schedule_lag", params)
    }
}
