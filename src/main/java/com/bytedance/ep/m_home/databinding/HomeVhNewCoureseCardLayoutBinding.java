/*
 * Gives typed access to the half-width new-course card's child views. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks each child up by id, rejects the tree if any
 * child is missing, and wraps the included try-label view in its own binding. All fields are final
 * and set once in the private constructor, so an instance stays tied to the one tree it was bound
 * from.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.bytedance.ep.uikit.price.EPPriceView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for home_vh_new_courese_card_layout: a half-width goods card: cover, title, teacher, price, learners and the try label.
 */
public final class HomeVhNewCoureseCardLayoutBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind casts the given root to LinearLayout, so a root of any
     * other type fails there with ClassCastException.
     */
    private final LinearLayout rootView;
    public final SimpleDraweeView ivGoodsCover;
    public final TextView title;
    public final SimpleDraweeView ivUserAvatar;
    public final TextView tvUserName;
    public final EPPriceView tvCoursePrice;
    public final TextView subtitle;
    /**
     * Nested binding for the included try-label layout, created from the tv_try_see_label view
     * only after that view has passed the null check.
     */
    public final HomeGoodsTrySeeLabelBinding tvTrySeeLabel;

    private HomeVhNewCoureseCardLayoutBinding(LinearLayout rootView, SimpleDraweeView ivGoodsCover, TextView title, SimpleDraweeView ivUserAvatar, TextView tvUserName, EPPriceView tvCoursePrice, TextView subtitle, HomeGoodsTrySeeLabelBinding tvTrySeeLabel) {
        this.rootView = rootView;
        this.ivGoodsCover = ivGoodsCover;
        this.title = title;
        this.ivUserAvatar = ivUserAvatar;
        this.tvUserName = tvUserName;
        this.tvCoursePrice = tvCoursePrice;
        this.subtitle = subtitle;
        this.tvTrySeeLabel = tvTrySeeLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeVhNewCoureseCardLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes have no container to be resolved
        // against, and the card comes back unattached.
        return inflate(inflater, null, false);
    }

    public static HomeVhNewCoureseCardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the card root itself; with true it
        // would return the parent, and bind would be handed the parent instead of the card.
        View root = inflater.inflate(R.layout.home_vh_new_courese_card_layout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeVhNewCoureseCardLayoutBinding bind(View rootView) {
        SimpleDraweeView ivGoodsCover = rootView.findViewById(R.id.iv_goods_cover);
        TextView title = rootView.findViewById(R.id.title);
        SimpleDraweeView ivUserAvatar = rootView.findViewById(R.id.iv_user_avatar);
        TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
        EPPriceView tvCoursePrice = rootView.findViewById(R.id.tv_course_price);
        TextView subtitle = rootView.findViewById(R.id.subtitle);
        View tvTrySeeLabelView = rootView.findViewById(R.id.tv_try_see_label);
        // All seven lookups are required, so a tree lacking even the subtitle id aborts here. The
        // NullPointerException message carries this layout's resource name rather than failing
        // later at first use of a null field.
        if (ivGoodsCover == null || title == null || ivUserAvatar == null || tvUserName == null || tvCoursePrice == null || subtitle == null || tvTrySeeLabelView == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_vh_new_courese_card_layout));
        }
        return new HomeVhNewCoureseCardLayoutBinding((LinearLayout) rootView, ivGoodsCover, title, ivUserAvatar, tvUserName, tvCoursePrice, subtitle, HomeGoodsTrySeeLabelBinding.bind(tvTrySeeLabelView));
    }
}
