/*
 * Maps room ids to OnerRtcRoom objects through weak references, so the map does not keep a room
 * alive and a collected room reads as null. add destroys any live room already stored under the
 * same id before replacing it, and clearAll destroys every live room before emptying the map.
 * getRoomSessionFromId gives a registered room's session id, or null when the id is null, unknown
 * or collected.
 */
package com.ss.video.rtc.oner.eduengine;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RtcRoomManager {

    private ConcurrentHashMap<String, WeakReference<OnerRtcRoom>> mRoomMap = new ConcurrentHashMap<>();

    public void add(String roomId, OnerRtcRoom room) {
        WeakReference<OnerRtcRoom> existing = mRoomMap.get(roomId);
        if (existing != null) {
            OnerRtcRoom oldRoom = existing.get();
            if (oldRoom != null) {
                // destroy only queues the teardown on the room's worker, so the old room may still
                // be closing after the new entry is stored.
                oldRoom.destroy();
            }
        }
        mRoomMap.put(roomId, new WeakReference<>(room));
    }

    public OnerRtcRoom get(String roomId) {
        WeakReference<OnerRtcRoom> room = mRoomMap.get(roomId);
        return room == null ? null : room.get();
    }

    public void remove(String roomId) {
        // Only forgets the entry; the room is not destroyed.
        mRoomMap.remove(roomId);
    }

    public void clearAll() {
        Collection<WeakReference<OnerRtcRoom>> list = mRoomMap.values();
        for(WeakReference<OnerRtcRoom> ref : list) {
            if (ref != null) {
                OnerRtcRoom room = ref.get();
                if(room != null) {
                    room.destroy();
                }
            }
        }
        mRoomMap.clear();
    }

    public Set<String> keySet() {
        // A live view of the map's keys, which changes as rooms are added or removed.
        return mRoomMap.keySet();
    }

    public String getRoomSessionFromId(String roomId) {
        // ConcurrentHashMap rejects null keys on lookup, so null is answered here first.
        if (roomId == null) return null;

        WeakReference<OnerRtcRoom> weakRoom = mRoomMap.get(roomId);
        // get() is read once so the referent stays reachable while it is used.
        OnerRtcRoom room = weakRoom == null ? null : weakRoom.get();
        if (room != null) {
            return room.getSessionId();
        }
        return null;
    }
}
