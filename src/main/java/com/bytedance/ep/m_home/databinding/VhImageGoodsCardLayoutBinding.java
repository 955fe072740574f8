/*
 * Binds the feed's image goods card. Five child views are looked up by their home_goods_card_* ids
 * and exposed under shorter field names, and the root is cast to LinearLayout. inflate builds the
 * tree unattached, optionally adds it to the parent, then delegates to bind, which fails at once
 * if any child is missing. Only the three-argument inflate is offered.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.bytedance.ep.m_home.discovery.category_block.feed.widget.GoodsLabelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for vh_image_goods_card_layout: the feed list's image goods card (cover, title,
 * labels, price, sold count), bound by ImageGoodsCardViewHolder.
 */
public final class VhImageGoodsCardLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Field names drop the ids' prefix, for example avatar for home_goods_card_avatar and
     * countText for home_goods_card_count_text, so searching the XML needs the full id.
     */
    public final SimpleDraweeView avatar;
    public final TextView subtitleText;
    /**
     * Typed as the custom GoodsLabelLayout, so the view under home_goods_card_feed_tag must be
     * that class or a subclass, or the assignment in bind throws ClassCastException.
     */
    public final GoodsLabelLayout feedTag;
    public final TextView titleText;
    public final TextView countText;

    private VhImageGoodsCardLayoutBinding(LinearLayout rootView, SimpleDraweeView avatar, TextView subtitleText, GoodsLabelLayout feedTag, TextView titleText, TextView countText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.subtitleText = subtitleText;
        this.feedTag = feedTag;
        this.titleText = titleText;
        this.countText = countText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static VhImageGoodsCardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the card root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.vh_image_goods_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VhImageGoodsCardLayoutBinding bind(View rootView) {
        SimpleDraweeView avatar = rootView.findViewById(R.id.home_goods_card_avatar);
        TextView subtitleText = rootView.findViewById(R.id.home_goods_card_subtitle_text);
        GoodsLabelLayout feedTag = rootView.findViewById(R.id.home_goods_card_feed_tag);
        TextView titleText = rootView.findViewById(R.id.home_goods_card_title_text);
        TextView countText = rootView.findViewById(R.id.home_goods_card_count_text);
        // One missing child out of five rejects the whole tree, with the layout's resource name in
        // the message.
        if (avatar == null || subtitleText == null || feedTag == null || titleText == null || countText == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.vh_image_goods_card_layout));
        }
        return new VhImageGoodsCardLayoutBinding((LinearLayout) rootView, avatar, subtitleText, feedTag, titleText, countText);
    }
}
