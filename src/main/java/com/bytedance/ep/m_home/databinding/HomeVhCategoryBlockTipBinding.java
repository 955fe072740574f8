/*
 * Binds the category block tip row, a FrameLayout root around one TextView. Inflation delegates
 * down to bind, which finds the text view, fails with a NullPointerException naming the layout
 * when it is absent, and otherwise casts the root and returns the binding.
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
 * View binding for home_vh_category_block_tip: the section header row above a discovery channel's
 * sub-channel block.
 */
public final class HomeVhCategoryBlockTipBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView textView;

    private HomeVhCategoryBlockTipBinding(FrameLayout rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HomeVhCategoryBlockTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated detached so it gets layout params from parent, then added only when
     * attachToParent is true; a null parent with true throws at addView.
     */
    public static HomeVhCategoryBlockTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_vh_category_block_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeVhCategoryBlockTipBinding bind(View rootView) {
        TextView textView = rootView.findViewById(R.id.textView);
        if (textView == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_vh_category_block_tip));
        }
        // The FrameLayout cast runs after the text view check, so a wrong root type surfaces as
        // ClassCastException.
        return new HomeVhCategoryBlockTipBinding((FrameLayout) rootView, textView);
    }
}
