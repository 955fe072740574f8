/*
 * Keeps one AgoraRenderTool per uid string in a concurrent map, and releases any tool that a new
 * put displaces or whose view the new tool also uses. The global enable, mute-all and network
 * flags are cached here, so tools added later by put start with the current values. The setters
 * for those flags also push the new value to every tool already held. The per-user setters scan
 * the held tools for the first one whose getUserId matches and forward the call only to that tool.
 * Entries in the inherited mVideoStateMap are added and removed together with map entries.
 */
package com.ss.video.rtc.oner.Agora.video;

import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.Agora.video.render.AgoraRenderTool;
import com.ss.video.rtc.oner.video.IVideoStateManager;

import java.util.concurrent.ConcurrentHashMap;

public class VideoRenderManager extends IVideoStateManager {

    final String TAG = "VideoRenderManager";

    /**
     * render容器
     **/
    private ConcurrentHashMap<String, AgoraRenderTool> mVideoRenderMap = new ConcurrentHashMap<>();

    /**
     * Cached global flags, starting as video enabled, not all muted and network up; put copies
     * them into each new tool.
     */
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mNetWorking = true;

    /**
     * Linear scan over the held tools comparing the SurfaceView by reference, not equals; returns
     * null for a null view or when no tool draws into it.
     */
    private AgoraRenderTool getRenderTool(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return null;
        }

        AgoraRenderTool rendTool = null;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                if (renderTool.getSurfaceView() == surfaceView) {
                    rendTool = renderTool;
                    break;
                }
            }
        }
        return rendTool;
    }

    /**
     * Same reference-identity scan as the SurfaceView lookup, for TextureView targets.
     */
    private AgoraRenderTool getRenderTool(TextureView textureView) {
        if (textureView == null) {
            return null;
        }
        AgoraRenderTool rendTool = null;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                if (renderTool.getTextureView() == textureView) {
                    rendTool = renderTool;
                    break;
                }
            }
        }
        return rendTool;
    }

    /**
     * Stops and disposes any held tool that draws into the same SurfaceView or TextureView as the
     * given tool, leaving the view to the new one; the released tool still stays in the map under
     * its own uid.
     */
    public void checkRenderView(AgoraRenderTool checkRenderTool) {
        AgoraRenderTool rendTool = null;
        switch (checkRenderTool.getRenderViewType()) {
            // Surface targets are never looked up, so two tools may share one Surface.
            case Surface:
                break;
            case SurfaceView:
                rendTool = getRenderTool(checkRenderTool.getSurfaceView());
                break;
            case TextureView:
                rendTool = getRenderTool(checkRenderTool.getTextureView());
                break;
        }

        if (rendTool != null) {
            rendTool.release();
        }
    }

    /**
     * Returns null when the uid has no tool; as with any ConcurrentHashMap, a null uid throws
     * NullPointerException.
     */
    public AgoraRenderTool getRenderTool(String uid) {
        AgoraRenderTool rendTool = null;
        if (mVideoRenderMap != null) {
            rendTool = mVideoRenderMap.get(uid);
        }
        return rendTool;
    }

    public void put(String uid, AgoraRenderTool renderTool) {
        if (mVideoRenderMap != null) {
            // Runs before the insert, so the new tool cannot match itself during the view scan.
            checkRenderView(renderTool);
            AgoraRenderTool oldRenderTool = mVideoRenderMap.put(uid, renderTool);
            // A tool already stored under the same uid is replaced and released.
            if (oldRenderTool != null) {
                oldRenderTool.release();
            }

            // Brings the new tool in line with the current global flags, whatever they were when
            // it was built.
            renderTool.setEnableVideo(mEnableVideo);
            renderTool.setMuteAllVideo(mMuteAllVideo);
            renderTool.setNetWorking(mNetWorking);
            // Records the uid in the inherited state map with the value 1; remove and
            // releaseRenderTool undo this.
            mVideoStateMap.put(uid, 1);
        }
    }

    /**
     * Releases every held tool, then empties both the tool map and the state map.
     */
    public void releaseRenderTool() {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                renderTool.release();
            }

            mVideoRenderMap.clear();
        }
        mVideoStateMap.clear();
    }

    public void remove(String uid) {
        if (mVideoRenderMap != null) {
            AgoraRenderTool renderTool = mVideoRenderMap.get(uid);
            if (renderTool != null) {
                renderTool.release();
                mVideoRenderMap.remove(uid);
            }

            // The state entry is dropped even when no tool was stored for the uid.
            mVideoStateMap.remove(uid);
        }
    }

    /**
     * Caches the value for future puts, then applies it to every held tool.
     */
    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                renderTool.setEnableVideo(enableVideo);
            }
        }
    }

    public void setMuteAllVideo(boolean muted) {
        mMuteAllVideo = muted;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                renderTool.setMuteAllVideo(muted);
            }
        }
    }

    /**
     * Matches on the tool's own user id, not on the map key, and stops at the first match.
     */
    public void setMuteUserVideo(String userId, boolean muted) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setMuteUserVideo(userId, muted);
                    break;
                }
            }
        }
    }

    /**
     * Caches the network state for future puts and pushes it to every held tool.
     */
    public void setNetWorking(boolean netWorking) {
        mNetWorking = netWorking;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                renderTool.setNetWorking(netWorking);
            }
        }
    }

    /**
     * 针对localVideo的mute
     **/
    public void setUserEnableLocalVideo(String userId, boolean enable) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setUserEnableLocalVideo(userId, enable);
                    break;
                }
            }
        }
    }

    /**
     * Forwards only to the first held tool whose user id equals userId.
     */
    public void setUserEnableVideo(String userId, boolean enable) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setUserEnableVideo(userId, enable);
                    break;
                }
            }
        }
    }

    /**
     * 针对视频的反向mute
     **/
    public void setUserMuteSelfVideo(String userId, boolean muteSelf) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool : mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setUserMuteSelfVideo(userId, muteSelf);
                    break;
                }
            }
        }
    }
}
