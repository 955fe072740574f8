/*
 * Holds, for one rating image, everything needed to open the image gallery. A click passes those
 * values, together with the clicked view, to RatingViewHolder.openImageGallery. All of this state
 * is fixed when the listener is created.
 */
package com.bytedance.ep.m_trade.detail.ratings;

import android.view.View;

import com.bytedance.ep.i_gallery.GalleryParams;
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public final class ImageClickListener implements View.OnClickListener {
    public final GalleryParams galleryParams;
    public final RatingBean ratingBean;
    /**
     * A raw ArrayList; its element type is not checked here, and the same reference is passed on
     * at click time.
     */
    public final ArrayList images;
    public final Image image;
    public final SimpleDraweeView imageView;
    public final RatingActionCallback callback;

    public ImageClickListener(GalleryParams galleryParams, RatingBean ratingBean, ArrayList images, Image image, SimpleDraweeView imageView, RatingActionCallback callback) {
        this.galleryParams = galleryParams;
        this.ratingBean = ratingBean;
        this.images = images;
        this.image = image;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        RatingViewHolder.openImageGallery(galleryParams, ratingBean, images, image, imageView, callback, view);
    }
}
