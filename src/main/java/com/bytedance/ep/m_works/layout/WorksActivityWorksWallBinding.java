/*
 * Binds twelve children of works_activity_works_wall plus its CoordinatorLayout root. Unlike the
 * nested checks of the other bindings, bind tests each lookup right after it and throws on its
 * own, in field order, so the first missing id in that order is the one reported. Field names
 * differ from the ids, e.g. ibBack is found under works_wall_back. Each id also appears twice, in
 * the lookup and in its message, so renaming an id in the layout means changing both.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.bytedance.ep.m_works.R;
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of works_activity_works_wall: the collapsing header with the tabs, the pager and the top bar.
 */
public final class WorksActivityWorksWallBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBarLayout;
    public final TextView titleBarWhenExpanded;
    /**
     * Typed only as View, so this field takes any view type without a cast failing; the same holds
     * for tbPlaceHolderBar, fakeStatusBarSpace and titleBarBg.
     */
    public final View topContentSpace;
    public final PagerTabIndicator indicator;
    public final View tbPlaceHolderBar;
    public final ViewPager2 viewPager;
    public final ConstraintLayout clTopBarContainer;
    public final View fakeStatusBarSpace;
    public final View titleBarBg;
    public final ImageView ibBack;
    public final TextView titleBar;
    public final ImageView ivPublishWorks;

    /**
     * Private, so instances come only from bind, and every field is therefore non-null.
     */
    private WorksActivityWorksWallBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, TextView titleBarWhenExpanded, View topContentSpace, PagerTabIndicator indicator, View tbPlaceHolderBar, ViewPager2 viewPager, ConstraintLayout clTopBarContainer, View fakeStatusBarSpace, View titleBarBg, ImageView ibBack, TextView titleBar, ImageView ivPublishWorks) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.titleBarWhenExpanded = titleBarWhenExpanded;
        this.topContentSpace = topContentSpace;
        this.indicator = indicator;
        this.tbPlaceHolderBar = tbPlaceHolderBar;
        this.viewPager = viewPager;
        this.clTopBarContainer = clTopBarContainer;
        this.fakeStatusBarSpace = fakeStatusBarSpace;
        this.titleBarBg = titleBarBg;
        this.ibBack = ibBack;
        this.titleBar = titleBar;
        this.ivPublishWorks = ivPublishWorks;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Returns the root unattached and without layout params from a parent.
     */
    public static WorksActivityWorksWallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WorksActivityWorksWallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; when attachToParent is true the root is added afterwards,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.works_activity_works_wall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For fields typed more narrowly than View, a view of the wrong type under the right id throws
     * ClassCastException at assignment rather than the NullPointerException below.
     */
    public static WorksActivityWorksWallBinding bind(View rootView) {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.works_wall_app_bar);
        if (appBarLayout == null) {
            // The message repeats the id looked up just above; each following check does the same
            // for its own id.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_app_bar));
        }
        TextView titleBarWhenExpanded = rootView.findViewById(R.id.works_wall_title_expanded);
        if (titleBarWhenExpanded == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_title_expanded));
        }
        View topContentSpace = rootView.findViewById(R.id.works_wall_top_content_space);
        if (topContentSpace == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_top_content_space));
        }
        PagerTabIndicator indicator = rootView.findViewById(R.id.works_wall_indicator);
        if (indicator == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_indicator));
        }
        View tbPlaceHolderBar = rootView.findViewById(R.id.works_wall_placeholder_bar);
        if (tbPlaceHolderBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_placeholder_bar));
        }
        // The pager must be a ViewPager2 itself, not a wrapper, for this assignment to succeed.
        ViewPager2 viewPager = rootView.findViewById(R.id.works_wall_view_pager);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_view_pager));
        }
        ConstraintLayout clTopBarContainer = rootView.findViewById(R.id.works_wall_top_bar_container);
        if (clTopBarContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_top_bar_container));
        }
        View fakeStatusBarSpace = rootView.findViewById(R.id.works_wall_fake_status_bar);
        if (fakeStatusBarSpace == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_fake_status_bar));
        }
        View titleBarBg = rootView.findViewById(R.id.works_wall_title_bar_bg);
        if (titleBarBg == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_title_bar_bg));
        }
        // Found under works_wall_back, although the field's name suggests a different id.
        ImageView ibBack = rootView.findViewById(R.id.works_wall_back);
        if (ibBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_back));
        }
        TextView titleBar = rootView.findViewById(R.id.works_wall_title_bar);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_title_bar));
        }
        // The last lookup; only when it succeeds has every child been found.
        ImageView ivPublishWorks = rootView.findViewById(R.id.works_wall_publish);
        if (ivPublishWorks == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_wall_publish));
        }
        // The cast requires the layout's root to be a CoordinatorLayout, and the arguments follow
        // the constructor's field order.
        return new WorksActivityWorksWallBinding((CoordinatorLayout) rootView, appBarLayout, titleBarWhenExpanded, topContentSpace, indicator, tbPlaceHolderBar, viewPager, clTopBarContainer, fakeStatusBarSpace, titleBarBg, ibBack, titleBar, ivPublishWorks);
    }
}
