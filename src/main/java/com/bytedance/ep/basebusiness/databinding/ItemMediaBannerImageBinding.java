/*
 * Wraps an inflated banner page whose root is a FrameLayout holding the picture view, found once
 * by id so holders reach it without further lookups.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding of item_media_banner_image (no file held it: written from ImageBannerHolder, which
 * binds an inflated banner page through {@code bind}): the page's picture.
 */
public final class ItemMediaBannerImageBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final SimpleDraweeView ivBannerImage;

    private ItemMediaBannerImageBinding(FrameLayout rootView, SimpleDraweeView ivBannerImage) {
        this.rootView = rootView;
        this.ivBannerImage = ivBannerImage;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up iv_banner_image under the given root and throws NullPointerException naming that
     * id's resource name when it is absent; a root that is not a FrameLayout fails the cast with
     * ClassCastException.
     */
    public static ItemMediaBannerImageBinding bind(View rootView) {
        SimpleDraweeView ivBannerImage = rootView.findViewById(R.id.iv_banner_image);
        if (ivBannerImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_banner_image)));
        }
        return new ItemMediaBannerImageBinding((FrameLayout) rootView, ivBannerImage);
    }
}
