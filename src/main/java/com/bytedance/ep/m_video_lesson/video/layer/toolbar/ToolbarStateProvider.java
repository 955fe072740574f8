/*
 * Reports the toolbar's index and total count, plus its fullscreen, locked and muted flags.
 */
package com.bytedance.ep.m_video_lesson.video.layer.toolbar;

import com.ss.android.videoshop.api.i;

public interface ToolbarStateProvider extends i {

    int getIndex();

    int getTotalCount();

    boolean isFullscreen();

    boolean isLocked();

    boolean isMuted();

}
