package com.bytedance.ep.basebusiness.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.R;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

/**
 * View binding of item_media_banner_video (no file held it: written from MediaBannerVideoHolder,
 * which binds an inflated banner page through {@code bind}): the page's player view.
 */
public final class ItemMediaBannerVideoBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final SimpleMediaView videoView;

    private ItemMediaBannerVideoBinding(FrameLayout rootView, SimpleMediaView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemMediaBannerVideoBinding bind(View rootView) {
        SimpleMediaView videoView = rootView.findViewById(R.id.video_view);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.video_view)));
        }
        return new ItemMediaBannerVideoBinding((FrameLayout) rootView, videoView);
    }
}
