/*
 * Gives typed access to the media_banner layout, whose root is a MediaBanner and which exposes no
 * child views, so getRoot is the only way to reach it. inflate inflates the resource and
 * optionally attaches it before passing it to bind, and each static method returns PatchProxy's
 * result instead when it reports isSupported.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.uikit.mediabanner.MediaBanner;
import com.bytedance.ep.m_works.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class MediaBannerBinding implements ViewBinding {
    /**
     * Passed to PatchProxy.proxy by all three static methods; it is static and not final, so it is
     * shared across instances and assignable from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MediaBanner rootView;

    private MediaBannerBinding(MediaBanner rootView) {
        this.rootView = rootView;
    }

    @Override
    public MediaBanner getRoot() {
        return this.rootView;
    }

    public static MediaBannerBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 23893);
        return proxy.isSupported ? (MediaBannerBinding) proxy.result : inflate(inflater, null, false);
    }

    public static MediaBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 23894);
        if (proxy.isSupported) {
            return (MediaBannerBinding) proxy.result;
        }
        View inflate = inflater.inflate(R.layout.media_banner, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public static MediaBannerBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23895);
        if (proxy.isSupported) {
            return (MediaBannerBinding) proxy.result;
        }
        if (rootView != null) {
            // A non-null view that is not a MediaBanner throws ClassCastException here.
            return new MediaBannerBinding((MediaBanner) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
