/*
 * Binds a FrameLayout root that holds a FragmentContainerView and a title bar. The inflate
 * overloads inflate the layout resource and pass it to bind, which casts the root and then checks
 * the two children in order. It builds the binding only when both are present, otherwise it throws
 * naming the missing id. PatchProxy.proxy is asked first in every static method and its result
 * wins when supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource.HomeCellViewTypes;
import com.bytedance.ep.m_home.HomeResource.HomeIds;
import com.bytedance.ep.uikit.widget.EPTitleBar;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class FragmentContainerBinding implements ViewBinding {
    /**
     * Consulted by each PatchProxy.proxy call here; a supported result short-circuits the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final EPTitleBar titleBar;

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
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater}, null, changeQuickRedirect, true, 12213);
        if (patch.isSupported) {
            return (FragmentContainerBinding) patch.result;
        }
        // A null parent and no attach leave the view detached and without parent-derived layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View view) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 12212);
        if (patch.isSupported) {
            return (FragmentContainerBinding) patch.result;
        }
        // This cast runs before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException even if both children exist.
        FrameLayout frameLayout = (FrameLayout) view;
        // id keeps the current lookup's id so the throw below can report it.
        int id = HomeIds.fragmentContainer;
        FragmentContainerView fragmentContainer = (FragmentContainerView) view.findViewById(id);
        if (fragmentContainer != null) {
            int titleBarId = HomeIds.titleBar;
            EPTitleBar titleBar = (EPTitleBar) view.findViewById(titleBarId);
            if (titleBar != null) {
                // The root is supplied twice, as rootLayout and contentLayout.
                return new FragmentContainerBinding(frameLayout, frameLayout, fragmentContainer, titleBar);
            }
            id = titleBarId;
        }
        // If the fragment container is found but the title bar is not, id is titleBarId and the
        // message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The flag is boxed as a Byte, 1 or 0, to sit in the Object array.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12214);
        if (patch.isSupported) {
            return (FragmentContainerBinding) patch.result;
        }
        // The parent is given for layout params only; attaching happens through addView when
        // requested.
        View view = layoutInflater.inflate(HomeCellViewTypes.fragmentContainer, viewGroup, false);
        if (attachToRoot) {
            // A null viewGroup here with attachToRoot true is not allowed.
            viewGroup.addView(view);
        }
        // Fails with NullPointerException if the inflated layout lacks either required id.
        return bind(view);
    }

    private FragmentContainerBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout contentLayout, @NonNull FragmentContainerView fragmentContainer, @NonNull EPTitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.fragmentContainer = fragmentContainer;
        this.titleBar = titleBar;
    }
}
