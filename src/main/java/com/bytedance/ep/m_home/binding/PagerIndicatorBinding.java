/*
 * Binds a FrameLayout root holding a ViewPager2, the container around it and a category indicator.
 * inflate creates the view from its layout resource and passes it to bind. bind resolves the
 * pager, then the container, then the indicator, and returns a binding only when all three exist,
 * otherwise it throws with the first missing id's name. Every static method lets PatchProxy.proxy
 * handle the call first when its result is supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.ep.m_home.discovery.category_block.widget.CategoryIndicator;
import com.bytedance.ep.m_home.HomeResource.HomeCellViewTypes;
import com.bytedance.ep.m_home.HomeResource.HomeIds;
import com.bytedance.ep.uikit.widget.compat.ViewPager2CompatContainer;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class PagerIndicatorBinding implements ViewBinding {
    /**
     * Passed to each PatchProxy.proxy call; the result's isSupported flag decides whether the body
     * below it runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final CategoryIndicator indicator;
    @NonNull
    public final ViewPager2CompatContainer pagerContainer;
    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PagerIndicatorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater}, null, changeQuickRedirect, true, 12222);
        if (patch.isSupported) {
            return (PagerIndicatorBinding) patch.result;
        }
        // Delegates with no parent and no attach, so the view is detached with no parent layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PagerIndicatorBinding bind(@NonNull View view) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 12224);
        if (patch.isSupported) {
            return (PagerIndicatorBinding) patch.result;
        }
        // id follows the lookup in progress so a failure leaves the right id for the message.
        int id = HomeIds.categoryViewPager;
        ViewPager2 categoryViewPager = (ViewPager2) view.findViewById(id);
        if (categoryViewPager != null) {
            int containerId = HomeIds.categoryPagerContainer;
            ViewPager2CompatContainer categoryPagerContainer = (ViewPager2CompatContainer) view.findViewById(containerId);
            if (categoryPagerContainer != null) {
                int indicatorId = HomeIds.categoryIndicator;
                CategoryIndicator categoryIndicator = (CategoryIndicator) view.findViewById(indicatorId);
                if (categoryIndicator != null) {
                    // The root is cast only here, after all three lookups succeed; a missing child
                    // is therefore reported before a wrong root type.
                    return new PagerIndicatorBinding((FrameLayout) view, categoryViewPager, categoryPagerContainer, categoryIndicator);
                }
                id = indicatorId;
            } else {
                id = containerId;
            }
        }
        // For example, if the pager and container are found but the indicator is not, id was set
        // to indicatorId and its resource name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PagerIndicatorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // attachToRoot is converted to a Byte of 1 or 0 for the argument array.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12223);
        if (patch.isSupported) {
            return (PagerIndicatorBinding) patch.result;
        }
        // viewGroup supplies layout params for the new view; it is attached only by the explicit
        // addView below.
        View view = layoutInflater.inflate(HomeCellViewTypes.pagerIndicator, viewGroup, false);
        if (attachToRoot) {
            // viewGroup has to be non-null when attachToRoot is true.
            viewGroup.addView(view);
        }
        // Throws NullPointerException if any of the three required ids is absent from the inflated
        // layout.
        return bind(view);
    }

    /**
     * Arguments arrive in lookup order (pager, container, indicator) and are stored by type into
     * the matching fields.
     */
    private PagerIndicatorBinding(@NonNull FrameLayout rootLayout, @NonNull ViewPager2 viewPager2, @NonNull ViewPager2CompatContainer viewPager2CompatContainer, @NonNull CategoryIndicator categoryIndicator) {
        this.rootLayout = rootLayout;
        this.viewPager = viewPager2;
        this.pagerContainer = viewPager2CompatContainer;
        this.indicator = categoryIndicator;
    }
}
