/*
 * Wraps a banner layout whose LinearLayout root must hold an icon ImageView, two divider views and
 * a FrameLayout, and exposes them as public final fields. Both inflate overloads create the layout
 * and finish in bind, while bind alone accepts a root inflated elsewhere. bind checks the four
 * children in a fixed order and stops at the first one missing. Every static entry point first
 * consults PatchProxy and returns its result when isSupported is set.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TradeBannerBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    private final LinearLayout container;
    public final ImageView iconView;
    public final View topDivider;
    public final View bottomDivider;
    public final FrameLayout frameLayout;

    public LinearLayout getContainer() {
        return this.container;
    }

    @Override
    public View getRoot() {
        return getContainer();
    }

    public static TradeBannerBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15854);
        if (proxy.isSupported) {
            return (TradeBannerBinding) proxy.result;
        }
        // Forwards with a null parent and attachToParent false, so the result is a detached root.
        return inflate(inflater, null, false);
    }

    public static TradeBannerBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15855);
        if (proxy.isSupported) {
            return (TradeBannerBinding) proxy.result;
        }
        // i always holds the id most recently searched for, so when a lookup fails control falls
        // through to the throw with that id still in i.
        int i = TradeResources.Ids.tradeBannerIconView;
        ImageView iconView = (ImageView) rootView.findViewById(i);
        if (iconView != null) {
            i = TradeResources.Ids.tradeBannerTopDivider;
            // The dividers are fetched as plain View, so any view type declared under these ids is
            // accepted.
            View topDivider = rootView.findViewById(i);
            if (topDivider != null) {
                i = TradeResources.Ids.tradeBannerBottomDivider;
                View bottomDivider = rootView.findViewById(i);
                if (bottomDivider != null) {
                    i = TradeResources.Ids.tradeBannerFrameLayout;
                    FrameLayout tradeBannerFrameLayout = (FrameLayout) rootView.findViewById(i);
                    if (tradeBannerFrameLayout != null) {
                        // The cast of the root to LinearLayout happens only after all four
                        // children are found; a root of another type throws ClassCastException
                        // here.
                        return new TradeBannerBinding((LinearLayout) rootView, iconView, topDivider, bottomDivider, tradeBannerFrameLayout);
                    }
                }
            }
        }
        // Example: icon and top divider found but bottom divider missing, so i is still
        // tradeBannerBottomDivider and the message names that resource.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TradeBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15853);
        if (proxy.isSupported) {
            return (TradeBannerBinding) proxy.result;
        }
        // Returns the layout's own root, not parent, because attachToRoot is false; attaching is
        // done below by hand so bind always receives the layout root.
        View root = inflater.inflate(TradeResources.LayoutIds.tradeBanner, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    private TradeBannerBinding(LinearLayout container, ImageView iconView, View topDivider, View bottomDivider, FrameLayout frameLayout) {
        this.container = container;
        this.iconView = iconView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.frameLayout = frameLayout;
    }
}
