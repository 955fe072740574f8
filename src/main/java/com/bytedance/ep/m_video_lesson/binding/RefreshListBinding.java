/*
 * Binds the refreshList layout: a FrameLayout root with five required children held in final
 * public fields. The children are a LoadingView, an EPRefreshFooter, a RecyclerView, a
 * StickyHeaderLayout and a SmartRefreshLayout. bind looks them up in that order and throws
 * NullPointerException naming the first one absent, or else calls the private constructor. Both
 * inflate overloads end in bind. Each public static method returns the PatchProxy.proxy result
 * instead when isSupported is true.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.uikit.StickyHeaderLayout;
import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.uikit.widget.loading.LoadingView;
import com.bytedance.ep.uikit.widget.smartrefresh.EPRefreshFooter;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding implements ViewBinding {
    /**
     * Static value passed with a null instance to every PatchProxy.proxy call here.
     */
    public static ChangeQuickRedirect patchRedirect;
    public final StickyHeaderLayout headerLayout;
    public final EPRefreshFooter footer;
    public final LoadingView loadingView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    private final FrameLayout rootView;

    public FrameLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static RefreshListBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18687);
        if (proxy.isSupported) {
            return (RefreshListBinding) proxy.result;
        }
        // Inflates detached, with no parent layout params.
        return inflate(layoutInflater, null, false);
    }

    public static RefreshListBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18688);
        if (proxy.isSupported) {
            return (RefreshListBinding) proxy.result;
        }
        // Each later id is held in its own local. The else branches copy the failing one back into
        // id, because the throw reads only id.
        int id = VideoLessonResources.IdRes.refreshListLoading;
        LoadingView refreshListLoading = (LoadingView) view.findViewById(id);
        if (refreshListLoading != null) {
            int footerId = VideoLessonResources.IdRes.refreshListFooter;
            EPRefreshFooter refreshListFooter = (EPRefreshFooter) view.findViewById(footerId);
            if (refreshListFooter != null) {
                int recyclerViewId = VideoLessonResources.IdRes.refreshListRecycler;
                RecyclerView refreshListRecycler = (RecyclerView) view.findViewById(recyclerViewId);
                if (refreshListRecycler != null) {
                    int headerId = VideoLessonResources.IdRes.refreshListHeader;
                    StickyHeaderLayout refreshListHeader = (StickyHeaderLayout) view.findViewById(headerId);
                    if (refreshListHeader != null) {
                        int refreshLayoutId = VideoLessonResources.IdRes.refreshListRefresh;
                        SmartRefreshLayout refreshListRefresh = (SmartRefreshLayout) view.findViewById(refreshLayoutId);
                        if (refreshListRefresh != null) {
                            // The argument order loading, footer, recycler, header, refresh
                            // matches the constructor parameters one to one.
                            return new RefreshListBinding((FrameLayout) view, refreshListLoading, refreshListFooter, refreshListRecycler, refreshListHeader, refreshListRefresh);
                        }
                        // Reached when all but the SmartRefreshLayout were found.
                        id = refreshLayoutId;
                    } else {
                        // The header is missing, so the SmartRefreshLayout lookup is skipped and
                        // the header id is reported.
                        id = headerId;
                    }
                } else {
                    // The RecyclerView is missing; the header and refresh layout are never
                    // searched.
                    id = recyclerViewId;
                }
            } else {
                // The footer is missing; the three later ids are never searched.
                id = footerId;
            }
        }
        // If the LoadingView is missing, id still holds its id from the first assignment. For
        // example, a root with a loading view and footer but no RecyclerView reports the
        // RecyclerView's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    private RefreshListBinding(FrameLayout frameLayout, LoadingView loadingView, EPRefreshFooter ePRefreshFooter, RecyclerView recyclerView, StickyHeaderLayout stickyHeaderLayout, SmartRefreshLayout smartRefreshLayout) {
        this.rootView = frameLayout;
        this.loadingView = loadingView;
        this.footer = ePRefreshFooter;
        this.recyclerView = recyclerView;
        this.headerLayout = stickyHeaderLayout;
        this.refreshLayout = smartRefreshLayout;
    }

    public static RefreshListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18689);
        if (proxy.isSupported) {
            return (RefreshListBinding) proxy.result;
        }
        // attachToRoot is false so the returned view is the layout root, which bind casts to
        // FrameLayout.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.refreshList, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
