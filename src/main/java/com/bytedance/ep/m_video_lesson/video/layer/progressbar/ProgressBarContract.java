/*
 * Declares the calls a progress bar takes to show, hide and update its buffer and play positions.
 */
package com.bytedance.ep.m_video_lesson.video.layer.progressbar;

public interface ProgressBarContract {


    interface ProgressBarListener {

        void show();

        void hide();

        void setBufferProgress(float bufferProgress);

        void setPlayProgress(float playProgress);


    }
}
