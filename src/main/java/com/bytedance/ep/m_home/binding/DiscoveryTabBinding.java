/*
 * Wraps a ConstraintLayout root and its tab screen children: a header container, a tab row, a
 * header nested as its own TextOnlyBinding, a pager tab indicator, a title and a ViewPager2. Both
 * inflate overloads end in bind, which resolves six ids one after another and stops at the first
 * that is missing. It throws with that id's resource name. Each static method first offers its
 * call to PatchProxy.proxy and returns the proxy result instead when it is supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.ep.m_home.HomeResource.HomeCellViewTypes;
import com.bytedance.ep.m_home.HomeResource.HomeIds;
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class DiscoveryTabBinding implements ViewBinding {
    /**
     * Shared by every PatchProxy.proxy call in this class to decide whether a method body is
     * replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout headerContainer;
    @NonNull
    public final LinearLayout tabLayout;
    @NonNull
    public final TextOnlyBinding header;
    @NonNull
    public final PagerTabIndicator tabIndicator;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static DiscoveryTabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater}, null, changeQuickRedirect, true, 12229);
        if (patch.isSupported) {
            return (DiscoveryTabBinding) patch.result;
        }
        // Delegates with no parent and attach off, giving a detached view without parent layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DiscoveryTabBinding bind(@NonNull View view) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 12228);
        if (patch.isSupported) {
            return (DiscoveryTabBinding) patch.result;
        }
        // id tracks the id of the current lookup so the final throw can name whichever view was
        // not found.
        int id = HomeIds.headerContainer;
        FrameLayout headerContainer = (FrameLayout) view.findViewById(id);
        if (headerContainer != null) {
            // The root cast waits until the header container is found, so a missing header
            // container is reported before any wrong root type.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            int tabLayoutId = HomeIds.tabLayout;
            LinearLayout tabLayout = (LinearLayout) view.findViewById(tabLayoutId);
            if (tabLayout != null) {
                int headerId = HomeIds.header;
                View headerView = view.findViewById(headerId);
                if (headerView != null) {
                    // The nested binding is built as soon as the header view is found, before the
                    // later lookups; if one of those fails, this binding is simply dropped by the
                    // throw.
                    TextOnlyBinding headerBinding = TextOnlyBinding.bind(headerView);
                    int tabIndicatorId = HomeIds.tabIndicator;
                    PagerTabIndicator tabIndicator = (PagerTabIndicator) view.findViewById(tabIndicatorId);
                    if (tabIndicator != null) {
                        int titleViewId = HomeIds.titleView;
                        TextView titleView = (TextView) view.findViewById(titleViewId);
                        if (titleView != null) {
                            int viewPagerId = HomeIds.viewPager;
                            ViewPager2 viewPager = (ViewPager2) view.findViewById(viewPagerId);
                            if (viewPager != null) {
                                // The root view is passed both as rootLayout and as contentLayout.
                                return new DiscoveryTabBinding(constraintLayout, headerContainer, constraintLayout, tabLayout, headerBinding, tabIndicator, titleView, viewPager);
                            }
                            id = viewPagerId;
                        } else {
                            id = titleViewId;
                        }
                    } else {
                        id = tabIndicatorId;
                    }
                } else {
                    id = headerId;
                }
            } else {
                id = tabLayoutId;
            }
        }
        // For example, with every view present except the ViewPager2, id was set to viewPagerId
        // and getResourceName turns it into the entry name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DiscoveryTabBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // attachToRoot travels to the proxy as a Byte, 1 for true and 0 for false.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12230);
        if (patch.isSupported) {
            return (DiscoveryTabBinding) patch.result;
        }
        // Passing viewGroup with attach false gives the new view layout params from that parent;
        // attaching is done separately just below.
        View view = layoutInflater.inflate(HomeCellViewTypes.discoveryTab, viewGroup, false);
        if (attachToRoot) {
            // viewGroup must not be null when attachToRoot is true.
            viewGroup.addView(view);
        }
        // bind validates the six required children and throws NullPointerException on the first
        // one that is absent.
        return bind(view);
    }

    private DiscoveryTabBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout, @NonNull TextOnlyBinding textOnlyBinding, @NonNull PagerTabIndicator pagerTabIndicator, @NonNull TextView textView, @NonNull ViewPager2 viewPager2) {
        this.rootLayout = rootLayout;
        this.headerContainer = frameLayout;
        this.contentLayout = constraintLayout;
        this.tabLayout = linearLayout;
        this.header = textOnlyBinding;
        this.tabIndicator = pagerTabIndicator;
        this.titleView = textView;
        this.viewPager = viewPager2;
    }
}
