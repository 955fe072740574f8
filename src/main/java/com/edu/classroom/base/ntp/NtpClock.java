package com.edu.classroom.base.ntp;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.common.utility.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All state is static and shared; instance methods return the single INSTANCE.
 */
public class NtpClock {
    private final static NtpClock INSTANCE = new NtpClock();
    private final static RealTimeCache realTimeCache = new RealTimeCache();
    private final static SntpTimeSource sntpTimeSource = new SntpTimeSource();

    // Config parameters
    private static float rootDelayMax = 100;
    private static float rootDispersionMax = 100;
    private static int ntpSampleCount = 600;
    private static int ntpTimeoutMs = 10000;

    private static String[] ntpServers = new String[]{
            "ntp1.aliyun.com", "ntp2.aliyun.com", "ntp3.aliyun.com",
            "ntp4.aliyun.com", "ntp5.aliyun.com", "ntp6.aliyun.com",
            "ntp7.aliyun.com", "1.us.pool.ntp.org"};

    private List<String> serverList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Get NtpClock singleton instance
     *
     * @return NtpClock
     */
    public static NtpClock getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true once SNTP time has been synchronized.
     * Until then getNtpTime() returns device time.
     *
     * @return true if SNTP time is available for calculations.
     */
    public static boolean isRealTimeInitialized() {
        return sntpTimeSource.isInitialized();
    }

    /**
     * Returns current ntp time. Equivalent to device time if not available.
     *
     * @return time in milliseconds.
     */
    public static long getNtpTime() {
        // Until a sync completes, the device wall clock is returned instead.
        if (!NtpClock.isRealTimeInitialized()) {
            return System.currentTimeMillis(); // device local time.
        }
        // Add the uptime elapsed since the last sync to the SNTP time of that sync
        long sntpTimeAtBoot = NtpClock.getSntpTimeAtBoot();
        long deviceTimeAtBoot = NtpClock.getDeviceTimeAtBoot();

        // uptime calculated using the monotonic available function elapsedRealTime
        long elapsedRealTime = SystemClock.elapsedRealtime();
        // time since the last sync
        long timeSinceBoot = elapsedRealTime - deviceTimeAtBoot;
        // Example: synced at uptime 50,000 with SNTP time T; at uptime 80,000 the result is T +
        // 30,000. elapsedRealtime is monotonic, so device clock changes do not affect it.
        long result = sntpTimeAtBoot + timeSinceBoot;

        return result;
    }

    /** {@link #getNtpTime()}: the time callers stamp events and messages with. */
    public static long now() {
        return getNtpTime();
    }

    public static long currentTimeMillis() {
        return getNtpTime();
    }

    /** {@link #isRealTimeInitialized()}: whether now() is the server's time rather than the device's. */
    public static boolean isSynced() {
        return isRealTimeInitialized();
    }

    /* package */ synchronized static void saveRealTimeCache() {
        SntpTimeSource timeSource = sntpTimeSource;
        if (!timeSource.isInitialized()) {
            Logger.i("SntpClient", "SNTP client not available. not caching RealTime info in disk");
            return;
        }
        realTimeCache.cacheRealTime(timeSource);
    }

    /**
     * Returns device uptime recorded at the last SNTP sync
     *
     * @return device uptime in milliseconds
     */
    public static long getDeviceTimeAtBoot() {
        SntpTimeSource timeSource = sntpTimeSource;
        long result;
        if (timeSource.isInitialized()) {
            result = timeSource.getDeviceUptime();
        } else {
            // use cache value
            result = realTimeCache.getCachedDeviceUptime();
        }

        // 0 doubles as "absent": both the cache default and the value returned with no cache set
        // reach this throw.
        if (result == 0) {
            throw new RuntimeException("expected device time from last boot to be cached. couldn't find it.");
        }
        return result;
    }
    /**
     * Returns SNTP time recorded at the last sync
     *
     * @return SNTP time in milliseconds
     */
    public static long getSntpTimeAtBoot() {
        SntpTimeSource timeSource = sntpTimeSource;
        long result;
        if (timeSource.isInitialized()) {
            result = timeSource.getSntpTime();
        } else {
            // use cached value
            result = realTimeCache.getCachedSntpTime();
        }
        if (result == 0) {
            throw new RuntimeException("expected SNTP time from last boot to be cached. couldn't find it.");
        }
        return result;
    }

    public void initialize() {
        // Defaults are added only when the list is empty, so servers added through addServers
        // before this call replace them.
        if (serverList.size() == 0) {
            serverList.addAll(Arrays.asList(ntpServers));
        }
        // try servers in order until one succeeds
        List<String> serverListNew = new ArrayList<>(serverList);
        for (String server : serverListNew) {
            try {
                // Stops at the first server that answers; if all fail, the clock stays
                // uninitialized and getNtpTime keeps using device time.
                syncWithServer(server, false);
                return;
            } catch (IOException e) {
                Logger.w("SntpClient", "initialize " + server + " failed " + e);
            }
        }
    }

    /**
     * Add ntp server list.
     *
     * @param servers List<String>
     * @return the object
     */
    public NtpClock addServers(final List<String> servers) {
        if (servers != null) {
            serverList.addAll(servers);
        }
        return INSTANCE;
    }

    /**
     * Initialize with context. Uses shared preferences to cache
     * real time information.
     *
     * @param context An android context
     * @return the object
     */
    public synchronized NtpClock initWithContext(final Context context) {
        // Without this call the sync result is never persisted.
        SharedPreferencesCache spCache = new SharedPreferencesCache(context);
        realTimeCache.setCache(spCache);
        return INSTANCE;
    }

    /* package */ long[] requestNtpSamples(String host) throws IOException {
        return sntpTimeSource.requestTime(host, rootDelayMax, rootDispersionMax, ntpSampleCount, ntpTimeoutMs);
    }

    /**
     * Executes a synchronous SNTP request and stores the information in cache.
     * Does nothing if already initialized, unless force is set.
     *
     * @param ntpServerHost which NTP server to use
     * @param force         sync even if already initialized
     * @throws IOException if something goes wrong
     */
    protected void syncWithServer(String ntpServerHost, boolean force)
            throws IOException {
        // A completed sync is kept unless force is set, so initialize on an initialized clock
        // makes no request.
        if (NtpClock.isRealTimeInitialized() && !force) {
            Logger.i("SntpClient", "RealTime already initialized from previous boot/init");
            return;
        }

        final SntpTimeSource timeSource = sntpTimeSource;
        timeSource.clearCachedInfo();

        // If this throws, nothing is saved; saving also skips when no sync result is held.
        requestNtpSamples(ntpServerHost);
        // cache the updated values.
        NtpClock.saveRealTimeCache();
    }
}
