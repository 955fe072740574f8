/*
 * Tracks rooms by string key through weak references, so a room the rest of the program drops can
 * be collected, after which get returns null for its key.
 */
package com.ss.video.rtc.oner.multiengine;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RtcRoomManager {
    /**
     * Entries whose rooms were collected stay in the map, and in keySet, until remove or clearAll.
     */
    private ConcurrentHashMap<String, WeakReference<OnerRtcRoom>> mRoomMap = new ConcurrentHashMap<>();

    /**
     * Returns the map's live key view, so it reflects later adds and removes.
     */
    public Set<String> keySet() {
        return mRoomMap.keySet();
    }

    public void clearAll() {
        for (WeakReference<OnerRtcRoom> element : mRoomMap.values()) {
            if (element != null) {
                OnerRtcRoom rtcRoom = element.get();
                if (rtcRoom != null) {
                    rtcRoom.destroy();
                }
            }
        }
        mRoomMap.clear();
    }

    /**
     * Drops the entry without destroying the room.
     */
    public void remove(String key) {
        mRoomMap.remove(key);
    }

    public OnerRtcRoom get(String key) {
        WeakReference<OnerRtcRoom> reference = mRoomMap.get(key);
        if (reference == null) {
            return null;
        } else {
            return reference.get();
        }
    }

    /**
     * Adding under a key already in use first destroys the old room if it is still reachable.
     */
    public void add(String key, OnerRtcRoom value) {
        WeakReference<OnerRtcRoom> reference = mRoomMap.get(key);
        if (reference != null) {
            OnerRtcRoom oldRtcRoom = reference.get();
            if (oldRtcRoom != null) {
                oldRtcRoom.destroy();
            }
        }
        mRoomMap.put(key, new WeakReference<OnerRtcRoom>(value));
    }
}
