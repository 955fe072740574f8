/*
 * Turns SSSeekBar into a display-only bar that implements ProgressBarListener: the thumb is
 * hidden, clicks are turned off, and buffer and play values go to the seek bar's secondary and
 * primary progress. Every overridden method except getShowThumb first passes its arguments to
 * PatchProxy with the static redirect, and returns without doing its own work when the result is
 * supported.
 */
package com.bytedance.ep.m_video_lesson.video.layer.progressbar;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ep.m_video_lesson.video.layer.widget.SSSeekBar;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class SSProgressBar extends SSSeekBar implements ProgressBarContract.ProgressBarListener {

    public static ChangeQuickRedirect redirect;

    @Override
    public boolean getShowThumb() {
        return false;
    }

    @Override
    public void show() {

        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22027).isSupported) {
            return;
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22026).isSupported) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        setVisibility(GONE);
    }

    @Override
    public void setBufferProgress(float bufferProgress) {
        if (PatchProxy.proxy(new Object[]{new Float(bufferProgress)}, this, redirect, false, 22025).isSupported) {
            return;
        }
        setSecondaryProgress(bufferProgress);
    }

    @Override
    public void setPlayProgress(float playProgress) {
        if (PatchProxy.proxy(new Object[]{new Float(playProgress)}, this, redirect, false, 22023).isSupported) {
            return;
        }
        setProgress(playProgress);
    }

    public SSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turned off right after the superclass constructor, so the bar is not clickable from the
        // moment it is built.
        setClickable(false);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, redirect, false, 22024).isSupported) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // progressLength is set from the width after the superclass has laid out, so a resize of
        // the bar updates it on the next layout pass.
        progressLength = getWidth();
    }
}
