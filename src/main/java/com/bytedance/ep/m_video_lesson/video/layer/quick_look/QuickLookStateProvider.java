/*
 * Reports a quick-look position and whether it is visible, on top of i.
 */
package com.bytedance.ep.m_video_lesson.video.layer.quick_look;

import com.ss.android.videoshop.api.i;

public interface QuickLookStateProvider extends i {

    int getPosition();

    boolean isVisible();

}
