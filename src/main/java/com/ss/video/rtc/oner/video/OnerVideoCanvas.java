/*
 * Holds one video render target together with the user, channel and render mode it belongs to.
 * Each typed constructor fills one of the three target fields and leaves the other two null. The
 * no-argument constructor leaves all three null for the caller to assign. Fields are public and
 * mutable, so nothing stops more than one target being set.
 */
package com.ss.video.rtc.oner.video;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

/**
 * Where one user's video is drawn: one of a SurfaceView, a TextureView or a Surface, with the
 * user and channel it belongs to.
 */
public class OnerVideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;
    public static final int RENDER_MODE_ADAPTIVE = 3;

    public SurfaceView surfaceView;
    public TextureView textureView;
    public Surface surface;
    public String uid = "";
    public String channelId = "";
    public int renderMode = RENDER_MODE_HIDDEN;

    /**
     * Leaves uid and channelId empty and renderMode at RENDER_MODE_HIDDEN until the caller assigns
     * the fields.
     */
    public OnerVideoCanvas() {
    }

    public OnerVideoCanvas(SurfaceView surfaceView, int renderMode, String channelId, String uid) {
        this.surfaceView = surfaceView;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }

    public OnerVideoCanvas(TextureView textureView, int renderMode, String channelId, String uid) {
        this.textureView = textureView;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }

    public OnerVideoCanvas(Surface surface, int renderMode, String channelId, String uid) {
        this.surface = surface;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Omits the render targets, so two canvases that differ only in their view print the same
        // text.
        return "OnerVideoCanvas{uid='" + uid + "', channelId='" + channelId + "', renderMode=" + renderMode + "}";
    }
}
