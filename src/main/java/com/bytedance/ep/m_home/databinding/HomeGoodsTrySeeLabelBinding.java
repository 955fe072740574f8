/*
 * Binds the free-trial label layout, a FrameLayout root holding one TextView. Both inflate
 * overloads end in bind, which finds the text view, throws NullPointerException naming the layout
 * if it is missing, and casts the root to FrameLayout.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;

/**
 * View binding for home_goods_try_see_label: the "free to try" label on a goods card.
 */
public final class HomeGoodsTrySeeLabelBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView bgGoodsFree;

    private HomeGoodsTrySeeLabelBinding(FrameLayout rootView, TextView bgGoodsFree) {
        this.rootView = rootView;
        this.bgGoodsFree = bgGoodsFree;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HomeGoodsTrySeeLabelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent supplies layout params only; the root is added to
     * parent afterwards when attachToParent is true.
     */
    public static HomeGoodsTrySeeLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_goods_try_see_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeGoodsTrySeeLabelBinding bind(View rootView) {
        TextView bgGoodsFree = rootView.findViewById(R.id.bg_goods_free);
        if (bgGoodsFree == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_goods_try_see_label));
        }
        // A root that is not a FrameLayout fails here with ClassCastException, after the text view
        // check has passed.
        return new HomeGoodsTrySeeLabelBinding((FrameLayout) rootView, bgGoodsFree);
    }
}
