/*
 * Binds a title layout whose ConstraintLayout root holds a title TextView and a content
 * LinearLayout. Callers inflate it, with or without a parent, or pass an existing root to bind,
 * which checks both children and throws NullPointerException naming the first one missing. Each
 * static method first asks PatchProxy and returns its result when isSupported is set.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TradeTitleBinding implements ViewBinding {
    /**
     * Static redirect read by the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final ConstraintLayout container;
    public final TextView titleView;
    public final LinearLayout contentLayout;

    public ConstraintLayout getContainer() {
        return this.container;
    }

    @Override
    public View getRoot() {
        return getContainer();
    }

    public static TradeTitleBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15850);
        if (proxy.isSupported) {
            return (TradeTitleBinding) proxy.result;
        }
        // Forwards with a null parent and no attach, giving a detached root.
        return inflate(inflater, null, false);
    }

    public static TradeTitleBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15851);
        if (proxy.isSupported) {
            return (TradeTitleBinding) proxy.result;
        }
        int i = TradeResources.Ids.tradeTitleTitleView;
        TextView titleView = (TextView) rootView.findViewById(i);
        if (titleView != null) {
            // Reached only after titleView was found; if contentLayout is then missing, i still
            // holds this id for the message.
            i = TradeResources.Ids.tradeTitleContentLayout;
            LinearLayout contentLayout = (LinearLayout) rootView.findViewById(i);
            if (contentLayout != null) {
                // The root must be a ConstraintLayout for this cast to succeed.
                return new TradeTitleBinding((ConstraintLayout) rootView, titleView, contentLayout);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private TradeTitleBinding(ConstraintLayout container, TextView titleView, LinearLayout contentLayout) {
        this.container = container;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
    }

    public static TradeTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15852);
        if (proxy.isSupported) {
            return (TradeTitleBinding) proxy.result;
        }
        // With attachToRoot false the layout root is returned, so bind gets the ConstraintLayout
        // rather than parent.
        View root = inflater.inflate(TradeResources.LayoutIds.tradeTitle, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }
}
