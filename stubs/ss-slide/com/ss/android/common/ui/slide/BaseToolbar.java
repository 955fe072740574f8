package com.ss.android.common.ui.slide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the maker's slide-back framework (not in the first commit, not served): the
 * contract between a screen that can be slid away and the layout that wraps its content. The
 * layouts themselves (uikit's SlidingBackLayout, SlidePanelLayout) do the work.
 */
public interface BaseToolbar {
    View getCombinedView();

    void setCanSlide(boolean canSlide);

    boolean isSlideEnabled();

    void addSlidingListener(SlidingListener listener);

    void attachContentView(View view);

    /**
     * The layout finds its activity through its context; an activity that listens to the slide
     * (a slide-back screen) is told of it, so it closes once slid out.
     */
    default void attachActivity(Activity activity) {
        if (activity instanceof SlidingListener) {
            addSlidingListener((SlidingListener) activity);
        }
    }

    boolean isSlidOut();

    /** A screen hosting the layout: the screen shown behind it while sliding. */
    interface HostActivity {
        Activity getPreviousActivity();
    }

    interface SlidingListener {
        void onPanelSlide(View panel);

        void onPanelStateChanged(View panel, boolean open);

        default void OnSlidingStateChanged(View panel, boolean settling) {
        }
    }

    /** The screen behind, told when the one above it resumes. */
    interface ResumeListener {
        void onResumed();
    }

    /** The screen behind, when it can give a picture of itself. */
    interface BackgroundProvider {
        boolean canProvideBitmap();

        Bitmap provideBitmap();
    }
}
