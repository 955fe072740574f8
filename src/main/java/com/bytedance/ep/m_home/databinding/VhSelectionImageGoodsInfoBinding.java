/*
 * Seven child views of the selection image card's info block are fetched by id in bind and held in
 * final fields. No inflate is offered. VhSelectionImageLayoutBinding calls bind with the view it
 * found under goods_info_container, so this binding covers a subtree of that card, and its root
 * stays an uncast View.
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
 * View binding for vh_selection_image_goods_info: the title, teacher, lesson count, intro and price under a selection goods card's banner.
 */
public final class VhSelectionImageGoodsInfoBinding implements ViewBinding {
    /**
     * Root of the included info block, not of the whole card, so getRoot returns only this
     * subtree.
     */
    private final View rootView;
    public final TextView goodsTitle;
    public final SimpleDraweeView teacherAvatar;
    public final TextView teacherName;
    /**
     * A plain ImageView, while the avatar beside it is a SimpleDraweeView; the layout must declare
     * matching types, or the assignments in bind throw ClassCastException.
     */
    public final ImageView teacherSelectedTag;
    public final TextView lessonCount;
    public final TextView teacherIntro;
    /**
     * The view at goods_price must be an EPPriceView from the uikit price package, or the
     * assignment in bind throws ClassCastException.
     */
    public final EPPriceView goodsPrice;

    private VhSelectionImageGoodsInfoBinding(View rootView, TextView goodsTitle, SimpleDraweeView teacherAvatar, TextView teacherName, ImageView teacherSelectedTag, TextView lessonCount, TextView teacherIntro, EPPriceView goodsPrice) {
        this.rootView = rootView;
        this.goodsTitle = goodsTitle;
        this.teacherAvatar = teacherAvatar;
        this.teacherName = teacherName;
        this.teacherSelectedTag = teacherSelectedTag;
        this.lessonCount = lessonCount;
        this.teacherIntro = teacherIntro;
        this.goodsPrice = goodsPrice;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VhSelectionImageGoodsInfoBinding bind(View rootView) {
        TextView goodsTitle = rootView.findViewById(R.id.goods_title);
        SimpleDraweeView teacherAvatar = rootView.findViewById(R.id.teacher_avatar);
        TextView teacherName = rootView.findViewById(R.id.teacher_name);
        ImageView teacherSelectedTag = rootView.findViewById(R.id.teacher_selected_tag);
        TextView lessonCount = rootView.findViewById(R.id.lesson_count);
        TextView teacherIntro = rootView.findViewById(R.id.teacher_intro);
        EPPriceView goodsPrice = rootView.findViewById(R.id.goods_price);
        // If any of the seven lookups returns null, this throws NullPointerException naming
        // vh_selection_image_goods_info. When reached through VhSelectionImageLayoutBinding, the
        // exception leaves the outer bind before the outer null check runs.
        if (goodsTitle == null || teacherAvatar == null || teacherName == null || teacherSelectedTag == null || lessonCount == null || teacherIntro == null || goodsPrice == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.vh_selection_image_goods_info));
        }
        return new VhSelectionImageGoodsInfoBinding(rootView, goodsTitle, teacherAvatar, teacherName, teacherSelectedTag, lessonCount, teacherIntro, goodsPrice);
    }
}
