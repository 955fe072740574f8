/*
 * Binds a selection video card from its SimpleMediaView player and the included info block, which
 * is wrapped by VhSelectionVideoGoodsInfoBinding. Only bind exists, so the view tree must already
 * be inflated.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

/**
 * View binding for vh_selection_video_layout: a selection video card: its cover video player and the goods info under it.
 */
public final class VhSelectionVideoLayoutBinding implements ViewBinding {
    private final View rootView;
    public final SimpleMediaView videoView;
    public final VhSelectionVideoGoodsInfoBinding goodsInfoContainer;

    private VhSelectionVideoLayoutBinding(View rootView, SimpleMediaView videoView, VhSelectionVideoGoodsInfoBinding goodsInfoContainer) {
        this.rootView = rootView;
        this.videoView = videoView;
        this.goodsInfoContainer = goodsInfoContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VhSelectionVideoLayoutBinding bind(View rootView) {
        SimpleMediaView videoView = rootView.findViewById(R.id.video_view);
        View goodsInfoContainerView = rootView.findViewById(R.id.goods_info_container);
        // The nested binding is made only if the container view exists, and before the null check.
        // A missing container shows up as null below, while gaps inside it throw from the nested
        // bind.
        VhSelectionVideoGoodsInfoBinding goodsInfoContainer = goodsInfoContainerView == null ? null : VhSelectionVideoGoodsInfoBinding.bind(goodsInfoContainerView);
        if (videoView == null || goodsInfoContainer == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.vh_selection_video_layout));
        }
        // No cast of the root, so the layout's top view can be of any type.
        return new VhSelectionVideoLayoutBinding(rootView, videoView, goodsInfoContainer);
    }
}
