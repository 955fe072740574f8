/*
 * Holds the process-wide RTC state in one lazily created singleton: the Android context, the
 * current engine, the app id and an optional room manager. A room manager being set is what marks
 * multi-room mode, and room sessions are looked up through it. destroy() clears the engine, room
 * manager and app id but keeps the context.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;
import android.util.Log;

import com.ss.video.rtc.oner.eduengine.RtcRoomManager;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

public class OnerEngineContext {
    private static final String TAG = OnerEngineContext.class.getSimpleName();

    /**
     * The nested holder class is loaded on first call, so the JVM builds the instance lazily and
     * thread-safely without explicit locking.
     */
    public static OnerEngineContext instance() {
        return HOLDER.INSTANCE;
    }

    private static class HOLDER {
        private static final OnerEngineContext INSTANCE = new OnerEngineContext();
    }

    private OnerEngineContext() {
    }

    private volatile Context mContext;

    private volatile OnerEngineImpl mEngine;

    private String mAppId;

    private RtcRoomManager mRoomManager;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setEngine(OnerEngineImpl engine) {
        mEngine = engine;
    }

    public OnerEngineImpl getEngine() {
        return mEngine;
    }

    public void setAppId(String id) {
        mAppId = id;
    }

    public String getAppId() {
        return mAppId;
    }

    public RtcRoomManager getRoomManager() {
        return mRoomManager;
    }

    public void setRoomManager(RtcRoomManager manager) {
        mRoomManager = manager;
    }

    /**
     * True exactly while a room manager is set; destroy() turns this back to false.
     */
    public boolean isMultiRoom() {
        return null != mRoomManager;
    }

    /**
     * 从给定roomId获取RoomSession
     * @param roomId 房间id
     * @return roomSession,未设置房间管理器时为null
     */
    public String getRoomSessionFromId(String roomId) {
        // Reading the field once into a local means a destroy() between the null check and the
        // call cannot lead to a null dereference.
        RtcRoomManager manager = mRoomManager;
        return manager == null ? null : manager.getRoomSessionFromId(roomId);
    }

    public void destroy() {
        mEngine = null;
        mRoomManager = null;
        // The app id becomes an empty string rather than null, and mContext is left untouched.
        mAppId = "";
        Log.i(TAG, "destroy");
    }
}
