/*
 * Holds typed references to the views of one inflated layout: a scroll container, a recycler view,
 * a refresh header and a refresh layout, all under a ContinuousScrollLayout root. The one-argument
 * inflate delegates to the three-argument inflate. That method inflates the layout resource,
 * optionally attaches it, and hands the view to bind. bind looks up each required child by id in a
 * fixed order, then either builds the binding or throws naming the first absent id. Every static
 * entry point first calls PatchProxy.proxy and returns its result when that result reports
 * isSupported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.discovery.common.widget.CategoryBlockContinuousScrollContainer;
import com.bytedance.ep.m_home.discovery.common.widget.ContinuousScrollLayout;
import com.bytedance.ep.m_home.HomeResource.HomeCellViewTypes;
import com.bytedance.ep.m_home.HomeResource.HomeIds;
import com.bytedance.ep.uikit.widget.compat.ViewPager2CompatRecyclerView;
import com.bytedance.ep.uikit.widget.smartrefresh.EPRefreshHeader;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ContinuousScrollBinding implements ViewBinding {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; the returned result's
     * isSupported flag decides whether a method's own body runs at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public final CategoryBlockContinuousScrollContainer scrollContainer;
    @NonNull
    private final ContinuousScrollLayout rootLayout;
    @NonNull
    public final ContinuousScrollLayout scrollLayout;
    @NonNull
    public final ViewPager2CompatRecyclerView recyclerView;
    @NonNull
    public final EPRefreshHeader refreshHeader;
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public ContinuousScrollLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static ContinuousScrollBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The call arguments are packed into the array so the proxy sees the same inputs; when
        // isSupported is false, control falls through to the normal path.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater}, null, changeQuickRedirect, true, 12227);
        if (patch.isSupported) {
            return (ContinuousScrollBinding) patch.result;
        }
        // With a null parent and no attach, the view gets no layout params from a parent and stays
        // detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ContinuousScrollBinding bind(@NonNull View view) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 12226);
        if (patch.isSupported) {
            return (ContinuousScrollBinding) patch.result;
        }
        // id always holds the id of the lookup in progress, so a failed lookup leaves that id
        // behind for the exception message.
        int id = HomeIds.categoryBlockContainer;
        CategoryBlockContinuousScrollContainer categoryBlockContainer = (CategoryBlockContinuousScrollContainer) view.findViewById(id);
        if (categoryBlockContainer != null) {
            // The root is cast only after the first child is found; a root of another type throws
            // ClassCastException, not the missing-view error.
            ContinuousScrollLayout continuousScrollLayout = (ContinuousScrollLayout) view;
            int recyclerViewId = HomeIds.pageListRecyclerView;
            ViewPager2CompatRecyclerView pageListRecyclerView = (ViewPager2CompatRecyclerView) view.findViewById(recyclerViewId);
            if (pageListRecyclerView != null) {
                int refreshHeaderId = HomeIds.refreshHeader;
                EPRefreshHeader refreshHeader = (EPRefreshHeader) view.findViewById(refreshHeaderId);
                if (refreshHeader != null) {
                    int refreshLayoutId = HomeIds.refreshLayout;
                    SmartRefreshLayout smartRefreshLayoutCompat = (SmartRefreshLayout) view.findViewById(refreshLayoutId);
                    if (smartRefreshLayoutCompat != null) {
                        // The root view is passed twice, once as the root and once as
                        // scrollLayout.
                        return new ContinuousScrollBinding(continuousScrollLayout, categoryBlockContainer, continuousScrollLayout, pageListRecyclerView, refreshHeader, smartRefreshLayoutCompat);
                    }
                    id = refreshLayoutId;
                } else {
                    id = refreshHeaderId;
                }
            } else {
                id = recyclerViewId;
            }
        }
        // Reached when any lookup returns null. For example, if the container and recycler view
        // exist but the refresh header does not, id equals the refresh header id and the message
        // carries that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ContinuousScrollBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the Object argument array.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12225);
        if (patch.isSupported) {
            return (ContinuousScrollBinding) patch.result;
        }
        // Inflating against viewGroup with attach set to false lets the parent supply layout
        // params while the attach itself is left to the explicit addView below.
        View view = layoutInflater.inflate(HomeCellViewTypes.continuousScroll, viewGroup, false);
        if (attachToRoot) {
            // Requires a non-null viewGroup whenever attachToRoot is true.
            viewGroup.addView(view);
        }
        // Any required id that the inflated layout lacks makes bind throw NullPointerException
        // here.
        return bind(view);
    }

    private ContinuousScrollBinding(@NonNull ContinuousScrollLayout rootLayout, @NonNull CategoryBlockContinuousScrollContainer categoryBlockContinuousScrollContainer, @NonNull ContinuousScrollLayout continuousScrollLayout, @NonNull ViewPager2CompatRecyclerView viewPager2CompatRecyclerView, @NonNull EPRefreshHeader ePRefreshHeader, @NonNull SmartRefreshLayout smartRefreshLayoutCompat) {
        this.rootLayout = rootLayout;
        this.scrollContainer = categoryBlockContinuousScrollContainer;
        this.scrollLayout = continuousScrollLayout;
        this.recyclerView = viewPager2CompatRecyclerView;
        this.refreshHeader = ePRefreshHeader;
        this.refreshLayout = smartRefreshLayoutCompat;
    }
}
