package com.edu.classroom.base.ntp;

import com.bytedance.common.utility.Logger;

/* package */class RealTimeCache {
    private static long maxCacheAge = 24 * 60 * 60 * 1000; // 1 day, in milliseconds
    private KeyValueCache cache = null;

    /**
     * Without a cache every getter returns 0, which NtpClock treats as nothing cached.
     */
    private boolean isCacheUnavailable() {
        if (cache == null) {
            Logger.w("SntpClient", "Cannot use disk caching strategy for RealTime. CacheInterface unavailable");
            return true;
        }

        return false;
    }

    // Device uptime when the SNTP cache was last updated
    public static String UPTIME_KEY = "realtime_cached_device_uptime";
    // Sntp time value at the time UPTIME_KEY was saved on disk
    public static String SNTP_TIME_KEY = "realtime_cached_sntp_time";
	// This key is not used for retrieving a cached value
	// It is instead a stored value in the cache as a snapshot of the last boot time.
	public static String BOOT_TIME_KEY = "realtime_cached_boot_time";

    /* package */ long getCachedDeviceUptime() {
        if (isCacheUnavailable())
            return 0L;
        return cache.getValue(UPTIME_KEY, 0L);
    }

    /* package */ long getCachedSntpTime() {
        if (isCacheUnavailable())
            return 0L;
        return cache.getValue(SNTP_TIME_KEY, 0L);
    }

    /* package */ void setCache(KeyValueCache cache) {
        this.cache = cache;
    }

    /* package */ void cacheRealTime(SntpTimeSource source) {
        // Only a warning is logged when initWithContext was never called.
        if (isCacheUnavailable()) {
            return;
        }

        long cachedSntpMs = source.getSntpTime();
        long cachedDeviceUptime = source.getDeviceUptime();
        // SNTP time minus uptime gives the wall time at boot: 1,000,000 - 200,000 = 800,000.
        long bootTime = cachedSntpMs - cachedDeviceUptime;

        Logger.d("SntpClient", String.format("Caching real time info to disk sntp [%s] device [%s] boot [%s]", cachedSntpMs, cachedDeviceUptime, bootTime));
        // Each put is separate, so the three keys are not updated as one unit.
        cache.putValue(RealTimeCache.BOOT_TIME_KEY, bootTime);
        cache.putValue(RealTimeCache.UPTIME_KEY, cachedDeviceUptime);
        cache.putValue(RealTimeCache.SNTP_TIME_KEY, cachedSntpMs);
    }
}
