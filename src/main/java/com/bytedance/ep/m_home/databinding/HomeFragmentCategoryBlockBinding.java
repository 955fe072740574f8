package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.bytedance.ep.m_home.R;
import com.bytedance.ep.m_home.discovery.category_block.widget.CategoryIndicator;

/**
 * View binding for home_fragment_category_block: the category block's sub-channel tabs
 * (categoryIndicator) above its pager (viewPager inside pagerContainer).
 */
public final class HomeFragmentCategoryBlockBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final CategoryIndicator categoryIndicator;
    public final FrameLayout pagerContainer;
    public final ViewPager2 viewPager;

    private HomeFragmentCategoryBlockBinding(FrameLayout rootView, CategoryIndicator categoryIndicator, FrameLayout pagerContainer, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.categoryIndicator = categoryIndicator;
        this.pagerContainer = pagerContainer;
        this.viewPager = viewPager;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HomeFragmentCategoryBlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeFragmentCategoryBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_fragment_category_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeFragmentCategoryBlockBinding bind(View rootView) {
        CategoryIndicator categoryIndicator = rootView.findViewById(R.id.home_category_indicator);
        FrameLayout pagerContainer = rootView.findViewById(R.id.home_category_pager_container);
        ViewPager2 viewPager = rootView.findViewById(R.id.home_category_view_pager);
        if (categoryIndicator == null || pagerContainer == null || viewPager == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_fragment_category_block));
        }
        return new HomeFragmentCategoryBlockBinding((FrameLayout) rootView, categoryIndicator, pagerContainer, viewPager);
    }
}
