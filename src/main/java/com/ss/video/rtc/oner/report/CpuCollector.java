/*
 * Samples CPU times from MonitorUtils in pairs. The first call stores a baseline; each later call
 * reads new totals, computes the total-time difference and makes the new reading the next
 * baseline. State lives in static fields, so all instances share one sequence.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.utils.MonitorUtils;

public class CpuCollector {

	static boolean startCollect = true;

	private final static int ONERRTC_CPU_INTERVAL = 2;

	private static float totalCpuTimeFirst = 0f;
	private static float usedCpuTimeFirst = 0f;
	private static float appCpuTimeFirst = 0f;
	private static float totalCpuTimeSecond = 0f;
	private static float usedCpuTimeSecond = 0f;
	private static float appCpuTimeSecond = 0f;

	public static boolean isReport = true;

	public void reportCpuMonitor() {
		// Does nothing when proc stat can't be read, leaving the stored baseline unchanged.
		if (!MonitorUtils.isProcStatCanRead()) {
			return;
		}
		if (startCollect) {
			startCollect = false;

			totalCpuTimeFirst = MonitorUtils.getTotalCPUTime();
			usedCpuTimeFirst = MonitorUtils.getUsedCPUTime();
			appCpuTimeFirst = MonitorUtils.getAppCPUTime(android.os.Process.myPid());
		} else {
			totalCpuTimeSecond = MonitorUtils.getTotalCPUTime();
			usedCpuTimeSecond = MonitorUtils.getUsedCPUTime();
			appCpuTimeSecond = MonitorUtils.getAppCPUTime(android.os.Process.myPid());

			// For example, a baseline total of 1000 and a new reading of 1600 give 600; 1600 then
			// becomes the baseline for the next call.
			float totalCpuTimeDiff = totalCpuTimeSecond - totalCpuTimeFirst;

			totalCpuTimeFirst = totalCpuTimeSecond;
			usedCpuTimeFirst = usedCpuTimeSecond;
			appCpuTimeFirst = appCpuTimeSecond;
		}
	}
}
