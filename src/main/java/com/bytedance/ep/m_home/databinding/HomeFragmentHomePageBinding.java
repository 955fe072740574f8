/*
 * Binds the home tab layout and exposes its search bar, title, tab indicator, ViewPager2, float ad
 * slot and the nested login tips bar. Inflation flows from inflate(inflater) to inflate(inflater,
 * parent, attach) to bind. bind resolves each child by id, rejects the tree if any is absent, and
 * builds the nested login tips binding from the included view, so callers reach the login button
 * through loginTipsContainer.btnLogin.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.bytedance.ep.m_home.R;
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator;

/**
 * View binding for home_fragment_home_page: the home tab with its search bar, channel tabs, channel
 * pages, float ad container and login tips.
 */
public final class HomeFragmentHomePageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView: bind passes the cast root for both, so contentLayout is the root
     * itself, not a child found by id.
     */
    public final ConstraintLayout contentLayout;
    public final FrameLayout floatAdContainer;
    public final LinearLayout llSearchBar;
    /**
     * Nested binding over the login_tips_container view; its own bind also demands a btn_login
     * child and a LinearLayout root.
     */
    public final HomeLayoutLoginTipsBinding loginTipsContainer;
    public final PagerTabIndicator pagerIndicator;
    public final TextView titleView;
    public final ViewPager2 viewPager;

    private HomeFragmentHomePageBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
            FrameLayout floatAdContainer, LinearLayout llSearchBar,
            HomeLayoutLoginTipsBinding loginTipsContainer, PagerTabIndicator pagerIndicator,
            TextView titleView, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.floatAdContainer = floatAdContainer;
        this.llSearchBar = llSearchBar;
        this.loginTipsContainer = loginTipsContainer;
        this.pagerIndicator = pagerIndicator;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HomeFragmentHomePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeFragmentHomePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_fragment_home_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeFragmentHomePageBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before the missing-view check is reached.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        FrameLayout floatAdContainer = rootView.findViewById(R.id.float_ad_container);
        LinearLayout llSearchBar = rootView.findViewById(R.id.ll_search_bar);
        View loginTips = rootView.findViewById(R.id.login_tips_container);
        PagerTabIndicator pagerIndicator = rootView.findViewById(R.id.pager_indicator);
        TextView titleView = rootView.findViewById(R.id.title_view);
        ViewPager2 viewPager = rootView.findViewById(R.id.view_pager);
        // contentLayout is left out of this check because it is the root itself rather than a
        // looked-up child.
        if (floatAdContainer == null || llSearchBar == null || loginTips == null || pagerIndicator == null
                || titleView == null || viewPager == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_fragment_home_page));
        }
        // The login tips view is wrapped only after the null check passes, so
        // HomeLayoutLoginTipsBinding.bind never receives null; it can still throw if that view
        // lacks btn_login or is not a LinearLayout.
        return new HomeFragmentHomePageBinding(contentLayout, contentLayout, floatAdContainer, llSearchBar,
                HomeLayoutLoginTipsBinding.bind(loginTips), pagerIndicator, titleView, viewPager);
    }
}
