package me.ui.scroll.edge.detector.adapter;

import android.view.View;

/**
 * Tells whether a scrolling view has reached its start or its end.
 */
public interface EdgeDetector {
    View getView();

    boolean isAtStart();

    boolean isAtEnd();
}
