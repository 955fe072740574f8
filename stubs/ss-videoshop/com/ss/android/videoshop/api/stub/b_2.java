package com.ss.android.videoshop.api.stub;

import com.ss.android.videoshop.mediaview.SimpleMediaView;

/**
 * Stand-in for the video library's attach listener of a media view (short name as the library
 * ships it): a(view) when the view is attached to its window, b(view) when it is detached.
 * a(view, shown) when scrolling shows or hides the view. All do nothing unless overridden.
 */
public abstract class b_2 {
    public void a(SimpleMediaView simpleMediaView) {
    }

    public void b(SimpleMediaView simpleMediaView) {
    }

    public void a(SimpleMediaView simpleMediaView, boolean isShow) {
    }
}
