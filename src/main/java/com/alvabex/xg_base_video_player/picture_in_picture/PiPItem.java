/*
 * Snapshot of one player. It goes to PiPActivity as a serializable extra and back to Flutter as a
 * map, with position and paused state refreshed from PiPManager before it is returned.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PiPItem implements Serializable {
    final long textureId;
    long positionInMS;
    final int width;
    final int height;
    boolean isPaused;

    /**
     * These keys are what Flutter receives; the isPaused field goes out as "paused".
     */
    Map<String, Object> toMap() {
        Map<String, Object> m = new HashMap<>();
        m.put("textureId", textureId);
        m.put("positionInMS", positionInMS);
        m.put("width", width);
        m.put("height", height);
        m.put("paused", isPaused);
        return m;
    }

    public PiPItem(long textureId, long positionInMS, int width, int height, boolean isPaused) {
        this.textureId = textureId;
        this.positionInMS = positionInMS;
        this.width = width;
        this.height = height;
        this.isPaused = isPaused;
    }
}
