/*
 * Reports per-stream statistics on a repeating two-second cycle. Each reportStreamStats call posts
 * a worker task that sets the app status and turns every entry of the shared StreamInfoMap into a
 * snapshot. For remote users it fills stall and render-frame fields from OnerStallReport's maps.
 * The task then sends the batch with device and RTC stats and clears the per-cycle collections.
 * The same call schedules the next one while isReport is true.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.utils.MonitorUtils;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

//拉流数据上报类
public class OnerStreamStasticsReport {

    private static final int ONERRTC_STATS_INTERVAL = 2;
    private static final int STALL_LIMIT = 5000;

    /**
     * Not filled in this class, and emptied at the end of every cycle, so each report covers only
     * entries added since the previous one.
     */
    public static ConcurrentHashMap<String, StreamInfo> StreamInfoMap = new ConcurrentHashMap<String, StreamInfo>();
    public static List<StreamInfo> StreamInfoList = new ArrayList<StreamInfo>();
    public static List<String> userList = new ArrayList<String>();
    /**
     * Per instance and volatile; read on the calling thread when deciding whether to schedule the
     * next cycle.
     */
    public volatile boolean isReport = true;
    public static int height = 0;
    public static int width = 0;
    /**
     * Static, so the most recently constructed instance's user id applies everywhere; the entry
     * keyed by it is treated as the local upstream.
     */
    public static String mUserId = "";
    public static RtcStats stats = new RtcStats();
    public static DeviceOtherInfo deviceOtherInfo = new DeviceOtherInfo();
    public static IByteAudioStatusFetcher byteAudioStatusFetcher;

    private String mRoomId;

    public OnerStreamStasticsReport(String roomId, String userId) {
        this.mRoomId = roomId;
        OnerStreamStasticsReport.mUserId = userId;
    }

    /**
     * 每隔2秒上报一次
     */
    public void reportStreamStats() {

        OnerThreadpool.postToWorker(() -> {

            boolean isBackground = false;
            if (OnerContextManager.instance().isInForeground()) {
                OnerReport.setAppStatus("active");
                isBackground = false;
            } else {
                OnerReport.setAppStatus("background");
                isBackground = true;
            }

            for (Map.Entry<String, StreamInfo> entry : StreamInfoMap.entrySet()) {
                String Key = entry.getKey();
                StreamInfo streamInfo = entry.getValue();
                if (mUserId.equals(Key)) {
                    // The local stream keeps its own fields; stall, audio-stall and render-frame
                    // values are filled only for remote users.
                    streamInfo.direction = "up";
                } else {//渲染帧率
                	StallInfo stallInfo = OnerStallReport.userVideoStallMap.get(Key);
                	// In the background each remote stream reports stop code 128 and zero video
                	// stall counts and durations; a user with no stall entry also reports zeros.
                	// The interval still comes from the stall entry when one exists.
                	streamInfo.videoStopCode = stallInfo == null ? 0 : isBackground ? 128 : stallInfo.videoStopCode;
                    streamInfo.statsInterval = stallInfo == null ? 0 : (int) stallInfo.videoStallInterval;
                    streamInfo.videoStallCount = stallInfo == null || isBackground ? 0 : (int) stallInfo.videoStallCount;
                    streamInfo.videoStallDuration = stallInfo == null || isBackground ? 0 : (int) stallInfo.videoStallDuration;
                    streamInfo.videoStallCount200 = stallInfo == null || isBackground ? 0 : (int) stallInfo.videoStallCount200;
                    streamInfo.videoStallDuration200 = stallInfo == null || isBackground ? 0 : (int) stallInfo.videoStallDuration200;

                    // Durations above 5000 ms are cut to one interval (2000 ms) and negative ones
                    // to 0; both cases also set statsInterval to 2000. Example: 7300 becomes 2000,
                    // and -15 becomes 0.
                    if (streamInfo.videoStallDuration > STALL_LIMIT) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration = ONERRTC_STATS_INTERVAL * 1000;
                    } else if (streamInfo.videoStallDuration < 0) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration = 0;
                    }

                    if (streamInfo.videoStallDuration200 > STALL_LIMIT) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration200 = ONERRTC_STATS_INTERVAL * 1000;
                    } else if (streamInfo.videoStallDuration200 < 0) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration200 = 0;
                    }

                    // Unlike the video values, audio stall values are not zeroed in the
                    // background.
                    StallInfo stallInfo1 = OnerStallReport.userAudioStallMap.get(Key);
                    streamInfo.audioStallCount = stallInfo1 == null ? 0 : (int) stallInfo1.audioStallCount;
                    streamInfo.audioStallDuration = stallInfo1 == null ? 0 : (int) stallInfo1.audioStallDuration;

                    streamInfo.direction = "down";
                    streamInfo.rendererOutputFrameRate = OnerStallReport.userVideoRenderFrameMap.get(Key) == null ? 0 : OnerStallReport.userVideoRenderFrameMap.get(Key);
                }
                // The list, not the map, is what gets reported; it receives a new StreamInfo built
                // from each entry.
                StreamInfoList.add(new StreamInfo(streamInfo));
            }

            // An empty cycle sends nothing, but the clears below still run.
            if (StreamInfoList.size() > 0) {
                // Memory is refreshed only in cycles that report; the size from MonitorUtils is
                // divided by 1024.
                deviceOtherInfo.memory = MonitorUtils.getPidMemorySize(android.os.Process.myPid(), OnerContextManager.instance().getContext()) / 1024;

                // The fetcher is optional; without one the report carries null audio status.
                List<Map<String, Object>> byteAudioStatus = byteAudioStatusFetcher == null ? null : byteAudioStatusFetcher.fetch();
                reportStreamStats(StreamInfoList, stats, deviceOtherInfo, byteAudioStatus);
            }

            // Only the video stall map is cleared among OnerStallReport's maps; audio stall and
            // render-frame entries are not cleared here.
            StreamInfoMap.clear();
            StreamInfoList.clear();
            OnerStallReport.userVideoStallMap.clear();
        });

        // Scheduling happens right after posting, outside the task. setReportState(true) alone
        // does not restart a stopped loop; a new call is needed.
        if (isReport) {
            OnerThreadpool.postToWorkDelayed(this::reportStreamStats, ONERRTC_STATS_INTERVAL, TimeUnit.SECONDS);
        }
    }

    private void reportStreamStats(List<StreamInfo> streamInfoList, RtcStats stats, DeviceOtherInfo deviceOtherInfo, List<Map<String, Object>> byteAudioStatus) {
        OnerReport.streamStatistics(0, streamInfoList, stats, deviceOtherInfo, byteAudioStatus, mRoomId, mUserId);
    }

    public void setReportState(boolean reportState) {
        isReport = reportState;
    }

    /**
     * Stops the next reschedule and zeroes the device figures, so any later report carries zeros;
     * the maps are not cleared.
     */
    public void offStatus() {
        OnerStallReport.isReport = false;
        isReport = false;
        CpuCollector.isReport = false;
        CpuCollector.startCollect = true;
        deviceOtherInfo.cpuAppUsage = 0f;
        deviceOtherInfo.cpuTotalUsage = 0f;
        deviceOtherInfo.totalVolume = 0;
        deviceOtherInfo.memory = 0;
    }

    /**
     * Clears this class's shared collections and drops the fetcher; OnerStallReport's maps and the
     * report flags are left as they are.
     */
    public void clear() {
        StreamInfoMap.clear();
        StreamInfoList.clear();
        userList.clear();
        byteAudioStatusFetcher = null;
    }

    /**
     * Called on the worker once per cycle, and only when there are streams to report.
     */
    public interface IByteAudioStatusFetcher {
        List<Map<String, Object>> fetch();
    }
}
