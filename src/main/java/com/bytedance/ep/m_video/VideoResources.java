package com.bytedance.ep.m_video;

/**
 * Holds resource ids for the video module.
 */
public final class VideoResources {
    public static final class Ids {
        // Raw resource id used by the video module.
        public static final int resourceId = 2131822201;
    }
}
