/*
 * Persists discovered SSDP packets across runs through one process-wide concurrent map keyed by
 * string. writeSPCache serializes the whole map to JSON under a single preference key. readSPCache
 * parses that JSON and merges it into the map, so stored entries replace current ones with the
 * same key while other entries stay. Both return early when the cast context disables caching, and
 * each completed write or read is logged and reported as a monitoring event listing the keys.
 */
package com.zaltatro.cast.linkcommon.cybergarage.upnp;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.ContextManager.CastContext;
import com.zaltatro.cast.common.PreferenceUtils;
import com.zaltatro.cast.common.utils.DLNAOptionUtils;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ssdp.SSDPPacket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SSDPPacketCache {
    private static final String TAG = "SSDPPacketCache";
    /**
     * Shared by both methods and by any outside caller; a ConcurrentHashMap rejects null keys and
     * values.
     */
    public static Map<String, SSDPPacket> ssdpPackets = new ConcurrentHashMap<>();
    private static final String SSDP_PACKETS = "SSDP_packet_cache";

    public static boolean isEnableCache(CastContext castContext) {
        boolean enable = DLNAOptionUtils.isEnableCache(castContext);
        return enable;
    }

    public static void writeSPCache(Context context, CastContext castContext) {
        CastLogger logger = ContextManager.getLogger(castContext);
        CastMonitor monitor = ContextManager.getMonitor(castContext);
        if (!isEnableCache(castContext)) {
            logger.i(TAG, "disable");
            return;
        }
        // Skipping an empty map keeps the previously saved snapshot instead of overwriting it with
        // an empty JSON object.
        if (ssdpPackets.size() < 1) {
            logger.i(TAG, "ssdpPackets null");
            return;
        }
        Gson gson = new Gson();
        String packets = gson.toJson(ssdpPackets);
        PreferenceUtils.setValue(context, SSDP_PACKETS, packets);
        logger.d(TAG, "write ssdp packets :" + packets);
        monitor.sendSourceEvent("BDDLNA_Browse_Cache_Write", new ArrayList<>(ssdpPackets.keySet()).toString());
    }

    public static void readSPCache(Context context, CastContext castContext) {
        CastLogger logger = ContextManager.getLogger(castContext);
        CastMonitor monitor = ContextManager.getMonitor(castContext);
        if (!isEnableCache(castContext)) {
            logger.i(TAG, "disable");
            return;
        }
        String packets = PreferenceUtils.getValue(context, SSDP_PACKETS, null);
        logger.d(TAG, "read ssdp packets :" + packets);
        ConcurrentHashMap<String, SSDPPacket> packetMap = null;

        if (!TextUtils.isEmpty(packets)) {
            try {
                Gson gson = new Gson();
                // The anonymous subclass keeps the generic type, so Gson builds a
                // ConcurrentHashMap of SSDPPacket values rather than a map of generic objects.
                TypeToken<ConcurrentHashMap<String, SSDPPacket>> mapType = new TypeToken<ConcurrentHashMap<String, SSDPPacket>>() {
                };
                packetMap = gson.fromJson(packets, mapType.getType());
            } catch (Exception e) {
                logger.e(TAG, e.toString());
            }
        }
        // A missing, empty or unparsable string leaves the map untouched and sends no read event.
        if (packetMap == null) return;
        ssdpPackets.putAll(packetMap);
        logger.d(TAG, "ssdp Packets count:" + ssdpPackets.size());
        monitor.sendSourceEvent("BDDLNA_Browse_Cache_Read", new ArrayList<>(ssdpPackets.keySet()).toString());
    }
}
