/*
 * Binds the goods info section of a selection goods card: title, teacher avatar and name, VIP
 * badge and price view. There is no inflate method, so the view tree must already exist, for
 * instance inside a larger layout, and callers wrap it with bind.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.bytedance.ep.uikit.price.EPPriceView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for home_layout_selection_goods_info: the title, teacher and price area under a
 * selection block goods card's cover.
 */
public final class HomeLayoutSelectionGoodsInfoBinding implements ViewBinding {
    /**
     * Left uncast, so whatever view holds these five children can serve as the root.
     */
    private final View rootView;
    public final TextView tvTitle;
    public final SimpleDraweeView ivTeacherAvatar;
    public final TextView tvTeacherName;
    public final ImageView ivVip;
    public final EPPriceView goodsPrice;

    private HomeLayoutSelectionGoodsInfoBinding(View rootView, TextView tvTitle, SimpleDraweeView ivTeacherAvatar,
            TextView tvTeacherName, ImageView ivVip, EPPriceView goodsPrice) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ivTeacherAvatar = ivTeacherAvatar;
        this.tvTeacherName = tvTeacherName;
        this.ivVip = ivVip;
        this.goodsPrice = goodsPrice;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static HomeLayoutSelectionGoodsInfoBinding bind(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        SimpleDraweeView ivTeacherAvatar = rootView.findViewById(R.id.ivTeacherAvatar);
        TextView tvTeacherName = rootView.findViewById(R.id.tvTeacherName);
        ImageView ivVip = rootView.findViewById(R.id.ivVip);
        EPPriceView goodsPrice = rootView.findViewById(R.id.goodsPrice);
        // If any one of the five is missing, bind throws NullPointerException naming
        // home_layout_selection_goods_info, even when the root passed in belongs to a larger
        // layout.
        if (tvTitle == null || ivTeacherAvatar == null || tvTeacherName == null || ivVip == null || goodsPrice == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_layout_selection_goods_info));
        }
        return new HomeLayoutSelectionGoodsInfoBinding(rootView, tvTitle, ivTeacherAvatar, tvTeacherName, ivVip, goodsPrice);
    }
}
