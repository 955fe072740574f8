package com.bytedance.ep.image.photodraweeview;

import android.view.View;

/**
 * Told of a single tap on a PhotoDraweeView, with the tap's position in the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
