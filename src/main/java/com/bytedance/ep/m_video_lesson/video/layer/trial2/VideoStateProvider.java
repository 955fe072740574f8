/*
 * Reports a video state code and whether it is active, on top of i.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial2;

import com.ss.android.videoshop.api.i;

public interface VideoStateProvider extends i {

    int getState();

    boolean isActive();

}
