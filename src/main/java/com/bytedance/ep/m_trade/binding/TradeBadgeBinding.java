/*
 * Holds typed references to a badge layout whose ConstraintLayout root contains one required
 * ImageView. Callers either inflate the layout through one of the two inflate methods, which both
 * end in bind, or pass an already inflated root straight to bind. Each static entry point first
 * asks PatchProxy for a substitute result and, when isSupported is set, returns it and skips the
 * normal body.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TradeBadgeBinding implements ViewBinding {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; the shown code only
     * reads it.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final ConstraintLayout container;
    public final ImageView imageView;

    public ConstraintLayout getContainer() {
        return this.container;
    }

    @Override
    public View getRoot() {
        return getContainer();
    }

    public static TradeBadgeBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15842);
        if (proxy.isSupported) {
            return (TradeBadgeBinding) proxy.result;
        }
        // Forwards with a null parent and no attach, so the root's own layout_ attributes get no
        // parent to build layout params from.
        return inflate(inflater, null, false);
    }

    public static TradeBadgeBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15843);
        if (proxy.isSupported) {
            return (TradeBadgeBinding) proxy.result;
        }
        int i = TradeResources.Ids.tradeBadgeImageView;
        ImageView tradeBadgeImageView = (ImageView) rootView.findViewById(i);
        if (tradeBadgeImageView != null) {
            return new TradeBadgeBinding((ConstraintLayout) rootView, tradeBadgeImageView);
        }
        // Reached only when the image view is absent; the exception message ends with the resource
        // name of the id held in i.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private TradeBadgeBinding(ConstraintLayout container, ImageView imageView) {
        this.container = container;
        this.imageView = imageView;
    }

    public static TradeBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15841);
        if (proxy.isSupported) {
            return (TradeBadgeBinding) proxy.result;
        }
        // With attachToRoot false, inflate returns the layout's own root rather than parent, which
        // is what bind needs; a non-null parent still supplies the layout params.
        View root = inflater.inflate(TradeResources.LayoutIds.tradeBadge, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }
}
