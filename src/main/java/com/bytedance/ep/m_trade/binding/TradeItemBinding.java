/*
 * Binds an item layout that is inflated straight into a caller-supplied parent rather than kept
 * under its own root. inflate adds the layout's views to parent and then calls bind on parent, so
 * rootView is the parent itself and the named children, including a ConstraintLayout and a
 * LinearLayout, are found beneath it. There is no single-argument inflate and no attach flag, so a
 * parent is always required. As in the other bindings, PatchProxy is consulted first in each
 * static method and its result is returned when isSupported is set.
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
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class TradeItemBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Kept as a plain View because it is whatever view bind was given; when created through
     * inflate it is the parent passed there.
     */
    private final View rootView;
    public final TextView titleView;
    public final SimpleDraweeView imageView;
    public final TextView subtitleView;
    public final TextView priceView;
    /**
     * A child found by id, not the root; getRoot returns rootView instead.
     */
    public final ConstraintLayout container;
    public final LinearLayout infoLayout;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static TradeItemBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15826);
        if (proxy.isSupported) {
            return (TradeItemBinding) proxy.result;
        }
        // Each lookup runs only after the previous one succeeded, so i ends on the first missing
        // id.
        int i = TradeResources.Ids.tradeItemTitleView;
        TextView titleView = (TextView) rootView.findViewById(i);
        if (titleView != null) {
            i = TradeResources.Ids.tradeItemImageView;
            SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(i);
            if (imageView != null) {
                i = TradeResources.Ids.tradeItemSubtitleView;
                TextView subtitleView = (TextView) rootView.findViewById(i);
                if (subtitleView != null) {
                    i = TradeResources.Ids.tradeItemPriceView;
                    TextView priceView = (TextView) rootView.findViewById(i);
                    if (priceView != null) {
                        i = TradeResources.Ids.tradeItemContainer;
                        ConstraintLayout container = (ConstraintLayout) rootView.findViewById(i);
                        if (container != null) {
                            i = TradeResources.Ids.tradeItemInfoLayout;
                            LinearLayout infoLayout = (LinearLayout) rootView.findViewById(i);
                            if (infoLayout != null) {
                                // No cast of rootView is made, so any View type is accepted as the
                                // root.
                                return new TradeItemBinding(rootView, titleView, imageView, subtitleView, priceView, container, infoLayout);
                            }
                        }
                    }
                }
            }
        }
        // Example: title and image found, subtitle missing, so i is tradeItemSubtitleView and that
        // resource name ends the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TradeItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent}, null, patchRedirect, true, 15825);
        if (proxy.isSupported) {
            return (TradeItemBinding) proxy.result;
        }
        // Fails at once with a NullPointerException whose message is "parent"; otherwise
        // bind(null) would fail on findViewById.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to parent because parent is non-null; its return value
        // is ignored because bind searches from parent.
        inflater.inflate(TradeResources.LayoutIds.tradeItem, parent);
        return bind(parent);
    }

    private TradeItemBinding(View rootView, TextView titleView, SimpleDraweeView imageView, TextView subtitleView, TextView priceView, ConstraintLayout container, LinearLayout infoLayout) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
        this.container = container;
        this.infoLayout = infoLayout;
    }
}
