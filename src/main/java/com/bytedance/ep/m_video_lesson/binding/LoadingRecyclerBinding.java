/*
 * Binds the loadingRecycler layout: a ConstraintLayout root holding a required LoadingView and a
 * ViewPager2CompatRecyclerView, exposed as final public fields. inflate creates the view tree and
 * passes its root to bind, which looks up both children by id, throws NullPointerException naming
 * the first one missing, and otherwise builds the binding. Every public static method first checks
 * PatchProxy.proxy and returns its result instead when isSupported is true.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.uikit.widget.compat.ViewPager2CompatRecyclerView;
import com.bytedance.ep.uikit.widget.loading.LoadingView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class LoadingRecyclerBinding implements ViewBinding {
    /**
     * Static value handed to each PatchProxy.proxy call, with null as the instance.
     */
    public static ChangeQuickRedirect patchRedirect;
    public final LoadingView loadingView;
    public final ViewPager2CompatRecyclerView recyclerView;
    private final ConstraintLayout rootView;

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static LoadingRecyclerBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18684);
        if (proxy.isSupported) {
            return (LoadingRecyclerBinding) proxy.result;
        }
        // Inflates detached and without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    public static LoadingRecyclerBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18685);
        if (proxy.isSupported) {
            return (LoadingRecyclerBinding) proxy.result;
        }
        int id = VideoLessonResources.IdRes.loadingRecyclerLoading;
        LoadingView loadingRecyclerLoading = (LoadingView) view.findViewById(id);
        if (loadingRecyclerLoading != null) {
            // The list id lives in its own local, so on a miss it has to be copied back into id,
            // the only variable the throw reads.
            int recyclerViewId = VideoLessonResources.IdRes.loadingRecyclerList;
            ViewPager2CompatRecyclerView loadingRecyclerList = (ViewPager2CompatRecyclerView) view.findViewById(recyclerViewId);
            if (loadingRecyclerList != null) {
                // Casts the root to ConstraintLayout; a different root type throws
                // ClassCastException.
                return new LoadingRecyclerBinding((ConstraintLayout) view, loadingRecyclerLoading, loadingRecyclerList);
            }
            // Reached only when the LoadingView was found but the list was not, so the exception
            // names the list id.
            id = recyclerViewId;
        }
        // If the LoadingView itself is missing, id still holds the value from the first lookup,
        // and the list is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    private LoadingRecyclerBinding(ConstraintLayout constraintLayout, LoadingView loadingView, ViewPager2CompatRecyclerView viewPager2CompatRecyclerView) {
        this.rootView = constraintLayout;
        this.loadingView = loadingView;
        this.recyclerView = viewPager2CompatRecyclerView;
    }

    public static LoadingRecyclerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18686);
        if (proxy.isSupported) {
            return (LoadingRecyclerBinding) proxy.result;
        }
        // attachToRoot is false so bind gets the inflated root rather than viewGroup. viewGroup
        // must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.loadingRecycler, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
