/*
 * Binds the selection page layout, giving typed access to the app bar, the background image, the
 * title row and label list, the goods RecyclerView, a custom header slot, a toolbar and a divider.
 * Every construction path runs through bind, which looks up all eight children under the given
 * root before building the instance, so a binding never holds a null field. The toolbar and
 * divider are typed as plain View, so callers need a cast for anything beyond generic View
 * operations.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;
import com.bytedance.ep.m_home.selection.LabelListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for home_fragment_home_selection: the selection page: its collapsing title (background image, labels) over the goods list, and the header bar above.
 */
public final class HomeFragmentHomeSelectionBinding implements ViewBinding {
    /**
     * Stored uncast, so unlike the card and label bindings, any root view type is accepted.
     */
    private final View rootView;
    public final AppBarLayout appBarLayout;
    public final SimpleDraweeView selectionBg;
    public final LinearLayout selectionTitleRoot;
    public final LabelListView labelListView;
    public final RecyclerView recyclerView;
    public final FrameLayout customHeader;
    public final View toolbar;
    public final View divider;

    private HomeFragmentHomeSelectionBinding(View rootView, AppBarLayout appBarLayout, SimpleDraweeView selectionBg, LinearLayout selectionTitleRoot, LabelListView labelListView, RecyclerView recyclerView, FrameLayout customHeader, View toolbar, View divider) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.selectionBg = selectionBg;
        this.selectionTitleRoot = selectionTitleRoot;
        this.labelListView = labelListView;
        this.recyclerView = recyclerView;
        this.customHeader = customHeader;
        this.toolbar = toolbar;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static HomeFragmentHomeSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets attachToParent false so parent only provides layout params; the root is
     * added afterwards when attachToParent is true, which then requires a non-null parent.
     */
    public static HomeFragmentHomeSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_fragment_home_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeFragmentHomeSelectionBinding bind(View rootView) {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        SimpleDraweeView selectionBg = rootView.findViewById(R.id.selection_bg);
        LinearLayout selectionTitleRoot = rootView.findViewById(R.id.selection_title_root);
        LabelListView labelListView = rootView.findViewById(R.id.label_list_view);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        FrameLayout customHeader = rootView.findViewById(R.id.custom_header);
        View toolbar = rootView.findViewById(R.id.toolbar);
        View divider = rootView.findViewById(R.id.divider);
        // Eight lookups feed one check, and the NullPointerException names the layout resource but
        // not the missing id, so finding the absent view means checking each id against the
        // layout.
        if (appBarLayout == null || selectionBg == null || selectionTitleRoot == null || labelListView == null || recyclerView == null || customHeader == null || toolbar == null || divider == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_fragment_home_selection));
        }
        return new HomeFragmentHomeSelectionBinding(rootView, appBarLayout, selectionBg, selectionTitleRoot, labelListView, recyclerView, customHeader, toolbar, divider);
    }
}
