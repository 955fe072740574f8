package com.bytedance.ies.uikit.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's UI kit (not served): the frame a page's full-screen video is shown in;
 * the back key hides it through the listener.
 */
public class FullscreenVideoFrame extends FrameLayout {
    public interface Listener {
        void onHide();
    }

    private Listener listener;

    public FullscreenVideoFrame(Context context) {
        super(context);
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && listener != null) {
            listener.onHide();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
