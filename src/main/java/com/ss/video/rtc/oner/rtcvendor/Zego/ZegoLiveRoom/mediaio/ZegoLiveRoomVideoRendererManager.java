/*
 * Keeps one render item for the local user and one for each remote user, each wrapping a sink and
 * tracking its lifecycle state. A data source must be set before any sink is registered, because
 * each new item moves at once to the state the source reports. start, stop, initialize and dispose
 * then move items among the not-initialized, initialized and started states. setRenderState calls
 * the sink's lifecycle methods in the order each jump needs, and subclasses supply the item type
 * that feeds frames to the sink.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

import android.view.Surface;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;

import java.util.HashMap;
import java.util.Map;

public abstract class ZegoLiveRoomVideoRendererManager {

    public static class ZegoLiveRoomVideoRendererState {
        public static final int NOT_INITIALIZE = 0;
        public static final int INITIALIZED = 1;
        public static final int STARTED = 2;
    }

    protected abstract static class ZegoLiveRoomVideoRenderItem {
        protected IZegoVideoSink mRenderer;
        /**
         * Java's default of 0 is NOT_INITIALIZE, so the constructor's setRenderState call returns
         * early without touching the sink.
         */
        private int mRendererState;

        protected ZegoLiveRoomVideoRenderItem(IZegoVideoSink renderer) {
            this.mRenderer = renderer;
            setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
        }

        protected void setRenderState(int targetState) {

            // Repeated start or stop requests never call the sink twice.
            if (mRendererState == targetState) {
                return;
            }

            // Upward jumps call onInitialize before onStart, and downward jumps call onStop before
            // onDispose. For example, NOT_INITIALIZE to STARTED runs onInitialize and then
            // onStart.
            switch (mRendererState) {
                case ZegoLiveRoomVideoRendererState.NOT_INITIALIZE:
                    switch (targetState) {
                        case ZegoLiveRoomVideoRendererState.NOT_INITIALIZE:
                            break;

                        case ZegoLiveRoomVideoRendererState.INITIALIZED:
                            mRenderer.onInitialize();
                            break;

                        case ZegoLiveRoomVideoRendererState.STARTED:
                            mRenderer.onInitialize();
                            mRenderer.onStart();
                            break;
                    }
                    break;

                case ZegoLiveRoomVideoRendererState.INITIALIZED:
                    switch (targetState) {
                        case ZegoLiveRoomVideoRendererState.NOT_INITIALIZE:
                            mRenderer.onDispose();
                            break;
                        case ZegoLiveRoomVideoRendererState.INITIALIZED:
                            break;
                        case ZegoLiveRoomVideoRendererState.STARTED:
                            mRenderer.onStart();
                            break;
                    }
                    break;

                case ZegoLiveRoomVideoRendererState.STARTED:
                    switch (targetState) {
                        case ZegoLiveRoomVideoRendererState.NOT_INITIALIZE:
                            mRenderer.onStop();
                            mRenderer.onDispose();
                            break;
                        case ZegoLiveRoomVideoRendererState.INITIALIZED:
                            // STARTED to INITIALIZED only stops the sink.
                            mRenderer.onStop();
                            break;
                        case ZegoLiveRoomVideoRendererState.STARTED:
                            break;
                    }
                    break;
            }

            mRendererState = targetState;
        }

        /**
         * Does nothing by default, so for memory items the block is never called.
         */
        protected void onVideoSizeChanged(int width, int height, SurfaceChangedBlock block) {
        }

    }


    public interface SurfaceChangedBlock {
        void surfaceChanged(Surface surface);
    }

    /**
     * HashMap keys, so users match by ZegoUser's equals and hashCode.
     */
    protected Map<ZegoUser, ZegoLiveRoomVideoRenderItem> mRemoteRenderItems = new HashMap<>();
    /**
     * Used whenever a null user is passed.
     */
    protected ZegoLiveRoomVideoRenderItem mLocalRenderItem;
    protected IZegoLiveRoomVideoRendererStateDataSource mDataSource;
    protected IVideoRendererSurfaceChangedCallback mSurfaceChangedCallback;

    public static ZegoLiveRoomVideoRendererManager getInstance(boolean isTexture) {
        if (isTexture) {
            return ZegoLiveRoomVideoTextureRendererManager.getInstance();
        } else {
            return ZegoLiveRoomVideoMemoryRendererManager.getInstance();
        }
    }

    /**
     * Touches only the local item; remote items go through initializeAllRemoteRenderers.
     */
    public void initialize() {
        ZegoLiveRoomVideoRenderItem item = renderItemWithUser(null);
        if (item == null) {
            return;
        }
        item.setRenderState(ZegoLiveRoomVideoRendererState.INITIALIZED);
    }

    /**
     * Disposes the sinks but keeps every item registered, so a later start can bring them back up.
     */
    public void dispose() {
        ZegoLiveRoomVideoRenderItem item = renderItemWithUser(null);
        if (item != null) {
            item.setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
        }
        for (ZegoLiveRoomVideoRenderItem value : mRemoteRenderItems.values()) {
            value.setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
        }
    }

    public void setDataSource(IZegoLiveRoomVideoRendererStateDataSource dataSource) {
        this.mDataSource = dataSource;
    }

    public void setVideoRendererSurfaceChangedCallback(IVideoRendererSurfaceChangedCallback callback) {
        this.mSurfaceChangedCallback = callback;
    }

    public void setLocalVideoRenderer(IZegoVideoSink renderer) {
        boolean b = (renderer != null);
        // Clearing a renderer moves its sink to NOT_INITIALIZE and drops the item.
        if (!b) {
            if (mLocalRenderItem != null) {
                mLocalRenderItem.setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
            }
            mLocalRenderItem = null;
            return;
        }

        // For example, a reported STARTED state runs onInitialize and then onStart on the new sink
        // right away.
        int state = mDataSource.rendererStateForUser(null);
        ZegoLiveRoomVideoRenderItem item = genVideoRenderItem(renderer);
        item.setRenderState(state);
        mLocalRenderItem = item;
    }

    public void setRemoteVideoRenderer(final ZegoUser user, IZegoVideoSink renderer) {
        boolean b = (renderer != null);
        if (!b) {
            ZegoLiveRoomVideoRenderItem oldItem = mRemoteRenderItems.remove(user);
            if (oldItem != null) {
                oldItem.setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
            }
            return;
        }

        // The state is read first, and after the old sink is disposed it is applied to the new
        // one.
        int state = mDataSource.rendererStateForUser(user);
        ZegoLiveRoomVideoRenderItem oldItem = mRemoteRenderItems.get(user);
        if (oldItem != null) {
            oldItem.setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
        }
        ZegoLiveRoomVideoRenderItem item = genVideoRenderItem(renderer);
        item.setRenderState(state);
        // Replaces any earlier item for the user after disposing the old sink.
        mRemoteRenderItems.put(user, item);
    }

    public void removeAllVideoRenderer() {
        mLocalRenderItem = null;
        mRemoteRenderItems.clear();
    }

    /**
     * Returns null for a remote user with no registered item.
     */
    protected ZegoLiveRoomVideoRenderItem renderItemWithUser(ZegoUser user) {
        if (user == null) {
            return mLocalRenderItem;
        }

        return mRemoteRenderItems.get(user);
    }

    /**
     * Unregistered users are ignored. From NOT_INITIALIZE this runs onInitialize and then onStart,
     * and from INITIALIZED it runs only onStart.
     */
    public void start(ZegoUser user) {
        ZegoLiveRoomVideoRenderItem item = renderItemWithUser(user);
        if (item == null) {
            return;
        }

        item.setRenderState(ZegoLiveRoomVideoRendererState.STARTED);
    }

    /**
     * Moves to INITIALIZED, so a started sink is stopped but not disposed.
     */
    public void stop(ZegoUser user) {
        ZegoLiveRoomVideoRenderItem item = renderItemWithUser(user);
        if (item == null) {
            return;
        }

        item.setRenderState(ZegoLiveRoomVideoRendererState.INITIALIZED);
    }

    public void onVideoSizeChanged(final ZegoUser user, int width, int height) {
        ZegoLiveRoomVideoRenderItem item = renderItemWithUser(user);
        if (item == null) {
            return;
        }

        // The block captures the user, which only the manager knows. It reads
        // mSurfaceChangedCallback when it runs, not when it is created.
        item.onVideoSizeChanged(width, height, new SurfaceChangedBlock() {
            @Override
            public void surfaceChanged(Surface surface) {

                if (mSurfaceChangedCallback != null) {
                    mSurfaceChangedCallback.onVideoRendererSurfaceChanged(surface, user);
                }
            }
        });
    }

    public void initializeAllRemoteRenderers() {
        for (ZegoLiveRoomVideoRenderItem value : mRemoteRenderItems.values()) {
            value.setRenderState(ZegoLiveRoomVideoRendererState.INITIALIZED);
        }
    }

    /**
     * Called for every new local or remote sink.
     */
    protected abstract ZegoLiveRoomVideoRenderItem genVideoRenderItem(IZegoVideoSink renderer);
}
