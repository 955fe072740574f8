/*
 * Binds one goods card of a selection block. It finds the cover image, the ribbon image and an
 * included info area by id, and turns that area into its own HomeLayoutSelectionGoodsInfoBinding.
 * The root is kept as a plain View with no cast, so any root type is accepted. Only the
 * three-argument inflate exists, so callers always pass a parent and an attach flag.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for home_vh_selection_block_image_goods: one goods card of a selection block's
 * horizontal list (cover, ribbon, and the included goods info area).
 */
public final class HomeVhSelectionBlockImageGoodsBinding implements ViewBinding {
    private final View rootView;
    public final SimpleDraweeView ivGoodsCover;
    public final SimpleDraweeView ivColoredRibbon;
    /**
     * Nested binding for the included info layout, built only after its container view has passed
     * the null check in bind.
     */
    public final HomeLayoutSelectionGoodsInfoBinding goodsInfoContainer;

    private HomeVhSelectionBlockImageGoodsBinding(View rootView, SimpleDraweeView ivGoodsCover,
            SimpleDraweeView ivColoredRibbon, HomeLayoutSelectionGoodsInfoBinding goodsInfoContainer) {
        this.rootView = rootView;
        this.ivGoodsCover = ivGoodsCover;
        this.ivColoredRibbon = ivColoredRibbon;
        this.goodsInfoContainer = goodsInfoContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static HomeVhSelectionBlockImageGoodsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this card's root, not the parent; adding
        // to the parent happens separately below.
        View root = inflater.inflate(R.layout.home_vh_selection_block_image_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeVhSelectionBlockImageGoodsBinding bind(View rootView) {
        // These ids are camelCase, unlike the underscore ids of the other bindings, so a rename in
        // the XML has to be matched here.
        SimpleDraweeView ivGoodsCover = rootView.findViewById(R.id.ivGoodsCover);
        SimpleDraweeView ivColoredRibbon = rootView.findViewById(R.id.ivColoredRibbon);
        View goodsInfoContainer = rootView.findViewById(R.id.goodsInfoContainer);
        // The check covers the raw container view, so the nested bind below is only ever given a
        // non-null view.
        if (ivGoodsCover == null || ivColoredRibbon == null || goodsInfoContainer == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_vh_selection_block_image_goods));
        }
        return new HomeVhSelectionBlockImageGoodsBinding(rootView, ivGoodsCover, ivColoredRibbon,
                HomeLayoutSelectionGoodsInfoBinding.bind(goodsInfoContainer));
    }
}
