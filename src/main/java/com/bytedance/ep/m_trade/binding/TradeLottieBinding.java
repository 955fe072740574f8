/*
 * Holds typed references for a layout whose ConstraintLayout root contains a LottieAnimationView,
 * an icon ImageView and two TextViews. inflate(inflater) forwards with a null parent and no
 * attach; the three-argument inflate inflates without attaching, adds the root to parent when
 * asked, and then calls bind. bind looks up the four children in order and throws
 * NullPointerException naming the first missing id, so an instance built by bind has every field
 * set. Each static method returns PatchProxy's result instead of running its body whenever
 * isSupported is true.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TradeLottieBinding implements ViewBinding {
    /**
     * Static redirect passed to each PatchProxy.proxy call here.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final ConstraintLayout container;
    public final LottieAnimationView animationView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public ConstraintLayout getContainer() {
        return this.container;
    }

    @Override
    public View getRoot() {
        return getContainer();
    }

    public static TradeLottieBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15847);
        if (proxy.isSupported) {
            return (TradeLottieBinding) proxy.result;
        }
        // Null parent and no attach: the caller gets a detached root.
        return inflate(inflater, null, false);
    }

    public static TradeLottieBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15849);
        if (proxy.isSupported) {
            return (TradeLottieBinding) proxy.result;
        }
        int i = TradeResources.Ids.tradeLottieAnimationView;
        // The animation view is checked first; if it is absent, none of the other three ids are
        // searched.
        LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(i);
        if (animationView != null) {
            i = TradeResources.Ids.tradeLottieIconView;
            ImageView iconView = (ImageView) rootView.findViewById(i);
            if (iconView != null) {
                i = TradeResources.Ids.tradeLottieTitleView;
                TextView titleView = (TextView) rootView.findViewById(i);
                if (titleView != null) {
                    i = TradeResources.Ids.tradeLottieSubtitleView;
                    TextView subtitleView = (TextView) rootView.findViewById(i);
                    if (subtitleView != null) {
                        // The root is cast to ConstraintLayout only after every child is found;
                        // another root type throws ClassCastException.
                        return new TradeLottieBinding((ConstraintLayout) rootView, animationView, iconView, titleView, subtitleView);
                    }
                }
            }
        }
        // Example: animation and icon views found, titleView missing, so i equals
        // tradeLottieTitleView, the message names it, and subtitleView is never looked up.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TradeLottieBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15848);
        if (proxy.isSupported) {
            return (TradeLottieBinding) proxy.result;
        }
        // attachToRoot false returns the layout root itself; parent, when given, only supplies
        // layout params at this point.
        View root = inflater.inflate(TradeResources.LayoutIds.tradeLottie, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    private TradeLottieBinding(ConstraintLayout container, LottieAnimationView animationView, ImageView iconView, TextView titleView, TextView subtitleView) {
        this.container = container;
        this.animationView = animationView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
