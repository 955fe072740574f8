/*
 * Wraps the new-course list card, whose only required child is a RecyclerView, so a holder can
 * reach the list without its own lookup. inflate builds the tree and hands it to bind, which
 * checks the recycler_view id and casts the root to FrameLayout. The single field is fixed at
 * construction.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;

/**
 * View binding for home_vh_new_courese_list_card_layout: the new-course card's row of at most two
 * course cards.
 */
public final class HomeVhNewCoureseListCardLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * The only child exposed; this binding sets no adapter, layout manager or items on it.
     */
    public final RecyclerView recyclerView;

    private HomeVhNewCoureseListCardLayoutBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HomeVhNewCoureseListCardLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeVhNewCoureseListCardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater, so bind receives this layout's FrameLayout rather than the
        // parent.
        View root = inflater.inflate(R.layout.home_vh_new_courese_list_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeVhNewCoureseListCardLayoutBinding bind(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_vh_new_courese_list_card_layout));
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout, even after
        // the id check has passed.
        return new HomeVhNewCoureseListCardLayoutBinding((FrameLayout) rootView, recyclerView);
    }
}
