package com.ss.android.videoshop.j;

import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.util.List;

/**
 * Stand-in for the player library's stream helper under its short name (the maker's videoshop is
 * not published): picks a reference's stream by resolution level.
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * The reference's stream of the level numbered {@code index}, else the highest one below it,
     * else the lowest; null without streams.
     */
    public static VideoInfo a(VideoRef videoRef, int index) {
        List<VideoInfo> infos = videoRef != null ? videoRef.getVideoInfoList() : null;
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        VideoInfo below = null;
        VideoInfo lowest = null;
        for (VideoInfo info : infos) {
            int level = info.getResolution().getIndex();
            if (level == index) {
                return info;
            }
            if (level < index && (below == null || level > below.getResolution().getIndex())) {
                below = info;
            }
            if (lowest == null || level < lowest.getResolution().getIndex()) {
                lowest = info;
            }
        }
        return below != null ? below : lowest;
    }
}
