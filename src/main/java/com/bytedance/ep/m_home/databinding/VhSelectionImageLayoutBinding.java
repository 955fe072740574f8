/*
 * Binds a selection image card from its banner pager and the included info block, which is wrapped
 * by VhSelectionImageGoodsInfoBinding. There is only bind, no inflate, so the caller supplies an
 * already inflated tree.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.zhpan.bannerview.BannerViewPager;

/**
 * View binding for vh_selection_image_layout: a selection goods card: its cover banner and the goods info under it.
 */
public final class VhSelectionImageLayoutBinding implements ViewBinding {
    private final View rootView;
    public final BannerViewPager bannerViewPager;
    public final VhSelectionImageGoodsInfoBinding goodsInfoContainer;

    private VhSelectionImageLayoutBinding(View rootView, BannerViewPager bannerViewPager, VhSelectionImageGoodsInfoBinding goodsInfoContainer) {
        this.rootView = rootView;
        this.bannerViewPager = bannerViewPager;
        this.goodsInfoContainer = goodsInfoContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VhSelectionImageLayoutBinding bind(View rootView) {
        BannerViewPager bannerViewPager = rootView.findViewById(R.id.banner_view_pager);
        View goodsInfoContainerView = rootView.findViewById(R.id.goods_info_container);
        // The nested bind runs before the null check, and only when the container exists. A
        // missing container leaves null, which is caught below; a missing child inside it throws
        // from the nested bind, naming the inner layout.
        VhSelectionImageGoodsInfoBinding goodsInfoContainer = goodsInfoContainerView == null ? null : VhSelectionImageGoodsInfoBinding.bind(goodsInfoContainerView);
        if (bannerViewPager == null || goodsInfoContainer == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.vh_selection_image_layout));
        }
        // The root is not cast, so any view type may head this layout.
        return new VhSelectionImageLayoutBinding(rootView, bannerViewPager, goodsInfoContainer);
    }
}
