/*
 * Wraps one inflated video goods card and hands out typed references to its cover frame, cover
 * image, title, label row, price and sold-count views. Callers get an instance through inflate,
 * which builds the view tree and then calls bind, or through bind on a tree they already hold.
 * bind looks up every child once, so later code reads the public fields instead of searching the
 * tree again.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.bytedance.ep.m_home.discovery.category_block.feed.widget.GoodsLabelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for video_goods_card_layout: the feed list's video goods card (cover in its
 * ratio container, title, labels, price, sold count), bound by StaggeredVideoGoodsViewHolder.
 */
public final class VideoGoodsCardLayoutBinding implements ViewBinding {
    /**
     * Root of the card, returned by getRoot; bind casts the given view to ConstraintLayout, so a
     * root of any other type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final FrameLayout coverContainer;
    public final SimpleDraweeView cover;
    public final TextView title;
    public final GoodsLabelLayout shop;
    public final TextView price;
    public final TextView sell;

    private VideoGoodsCardLayoutBinding(ConstraintLayout rootView, FrameLayout coverContainer, SimpleDraweeView cover, TextView title, GoodsLabelLayout shop, TextView price, TextView sell) {
        this.rootView = rootView;
        this.coverContainer = coverContainer;
        this.cover = cover;
        this.title = title;
        this.shop = shop;
        this.price = price;
        this.sell = sell;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the parent only supplies layout params, then adds the
     * root itself when asked; passing true with a null parent throws NullPointerException at
     * addView. Unlike the other inflating bindings here, this one has no single-argument overload.
     */
    public static VideoGoodsCardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.video_goods_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoGoodsCardLayoutBinding bind(View rootView) {
        FrameLayout coverContainer = rootView.findViewById(R.id.home_video_goods_cover_container);
        SimpleDraweeView cover = rootView.findViewById(R.id.home_video_goods_cover);
        TextView title = rootView.findViewById(R.id.home_video_goods_title);
        GoodsLabelLayout shop = rootView.findViewById(R.id.home_video_goods_shop);
        TextView price = rootView.findViewById(R.id.home_video_goods_price);
        TextView sell = rootView.findViewById(R.id.home_video_goods_sell);
        // All six lookups run before this one check, so the message names only the layout
        // resource, not which id was absent.
        if (coverContainer == null || cover == null || title == null || shop == null || price == null || sell == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.video_goods_card_layout));
        }
        return new VideoGoodsCardLayoutBinding((ConstraintLayout) rootView, coverContainer, cover, title, shop, price, sell);
    }
}
