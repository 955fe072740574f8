/*
 * Binds an image layout whose FrameLayout root carries two SimpleDraweeView children, exposed as
 * leftImageView and rightImageView. The layout is created by inflate, optionally added to a
 * parent, and then passed to bind, which finds both children and throws NullPointerException
 * naming the first id it could not find. Each static method first checks PatchProxy and returns
 * its supplied result when isSupported is true.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class TradeImageBinding implements ViewBinding {
    /**
     * Static redirect read by the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final FrameLayout container;
    public final SimpleDraweeView leftImageView;
    public final SimpleDraweeView rightImageView;

    public FrameLayout getContainer() {
        return this.container;
    }

    @Override
    public View getRoot() {
        return getContainer();
    }

    public static TradeImageBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15873);
        if (proxy.isSupported) {
            return (TradeImageBinding) proxy.result;
        }
        // Forwards with a null parent and no attach, yielding a detached root.
        return inflate(inflater, null, false);
    }

    public static TradeImageBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15871);
        if (proxy.isSupported) {
            return (TradeImageBinding) proxy.result;
        }
        int i = TradeResources.Ids.tradeCoverAvatarView;
        // The left image is looked up first; if it is missing, the right one is never searched and
        // i still holds the first id.
        SimpleDraweeView leftImageView = (SimpleDraweeView) rootView.findViewById(i);
        if (leftImageView != null) {
            i = TradeResources.Ids.tradeImageRightImageView;
            SimpleDraweeView rightImageView = (SimpleDraweeView) rootView.findViewById(i);
            if (rightImageView != null) {
                // Built only when both children exist; the root must be a FrameLayout or this cast
                // throws ClassCastException.
                return new TradeImageBinding((FrameLayout) rootView, leftImageView, rightImageView);
            }
        }
        // The message appends the resource name of whichever id in i failed last.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private TradeImageBinding(FrameLayout container, SimpleDraweeView leftImageView, SimpleDraweeView rightImageView) {
        this.container = container;
        this.leftImageView = leftImageView;
        this.rightImageView = rightImageView;
    }

    public static TradeImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15872);
        if (proxy.isSupported) {
            return (TradeImageBinding) proxy.result;
        }
        // attachToRoot false makes inflate return the layout's FrameLayout root, which bind
        // requires.
        View root = inflater.inflate(TradeResources.LayoutIds.tradeImage, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
