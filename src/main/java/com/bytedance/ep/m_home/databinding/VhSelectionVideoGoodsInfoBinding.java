/*
 * Binds the info block under a selection video card. Seven child views are looked up by id in bind
 * and kept in final fields, and the root stays an uncast View. There is no inflate;
 * VhSelectionVideoLayoutBinding builds this from the view under goods_info_container. Its ids
 * match the image-card info block only for teacher_avatar, teacher_name, lesson_count and
 * goods_price, while title, selected_tag and intro use different names.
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
 * View binding for vh_selection_video_goods_info: the title, teacher, lesson count, intro and price under a selection video card's player.
 */
public final class VhSelectionVideoGoodsInfoBinding implements ViewBinding {
    private final View rootView;
    /**
     * Uses the bare title id, the same one the new-course card bindings look up; the search is
     * limited to the subtree passed to bind.
     */
    public final TextView title;
    public final SimpleDraweeView teacherAvatar;
    public final TextView teacherName;
    /**
     * Named selectedTag and bound to selected_tag here, while the image variant uses
     * teacherSelectedTag and teacher_selected_tag.
     */
    public final ImageView selectedTag;
    public final TextView lessonCount;
    public final TextView intro;
    public final EPPriceView goodsPrice;

    private VhSelectionVideoGoodsInfoBinding(View rootView, TextView title, SimpleDraweeView teacherAvatar, TextView teacherName, ImageView selectedTag, TextView lessonCount, TextView intro, EPPriceView goodsPrice) {
        this.rootView = rootView;
        this.title = title;
        this.teacherAvatar = teacherAvatar;
        this.teacherName = teacherName;
        this.selectedTag = selectedTag;
        this.lessonCount = lessonCount;
        this.intro = intro;
        this.goodsPrice = goodsPrice;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VhSelectionVideoGoodsInfoBinding bind(View rootView) {
        TextView title = rootView.findViewById(R.id.title);
        SimpleDraweeView teacherAvatar = rootView.findViewById(R.id.teacher_avatar);
        TextView teacherName = rootView.findViewById(R.id.teacher_name);
        ImageView selectedTag = rootView.findViewById(R.id.selected_tag);
        TextView lessonCount = rootView.findViewById(R.id.lesson_count);
        TextView intro = rootView.findViewById(R.id.intro);
        EPPriceView goodsPrice = rootView.findViewById(R.id.goods_price);
        // If any one of the seven children is missing, this throws with this layout's name.
        // Reached from VhSelectionVideoLayoutBinding, the throw leaves the outer bind before its
        // own check.
        if (title == null || teacherAvatar == null || teacherName == null || selectedTag == null || lessonCount == null || intro == null || goodsPrice == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.vh_selection_video_goods_info));
        }
        return new VhSelectionVideoGoodsInfoBinding(rootView, title, teacherAvatar, teacherName, selectedTag, lessonCount, intro, goodsPrice);
    }
}
