/*
 * Gives typed access to a detail layout with a ConstraintLayout root and eleven required children:
 * three TextViews, seven ImageViews and one plain View. inflate(inflater) forwards to the
 * three-argument inflate with a null parent, which inflates the layout, attaches it if asked and
 * hands the root to bind. bind walks the children in a fixed order, each lookup nested inside the
 * previous success, and only the innermost branch constructs the binding. Every static entry point
 * asks PatchProxy first and returns its result when isSupported is set.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TradeDetailBinding implements ViewBinding {
    /**
     * Static redirect used by each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Root view of the layout, returned by both getContainer and getRoot.
     */
    private final ConstraintLayout container;
    public final TextView titleView;
    public final ImageView iconView;
    public final ImageView leftIconView;
    public final ImageView rightIconView;
    public final TextView labelView;
    public final ImageView arrowIcon;
    public final View dividerView;
    public final TextView valueView;
    public final ImageView closeIcon;
    public final ImageView checkIcon;
    public final ImageView statusIcon;

    public ConstraintLayout getContainer() {
        return this.container;
    }

    @Override
    public View getRoot() {
        return getContainer();
    }

    public static TradeDetailBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15835);
        if (proxy.isSupported) {
            return (TradeDetailBinding) proxy.result;
        }
        // Shortcut for a detached inflate: no parent, no attach.
        return inflate(inflater, null, false);
    }

    public static TradeDetailBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15837);
        if (proxy.isSupported) {
            return (TradeDetailBinding) proxy.result;
        }
        // The order of these lookups decides which id is reported when several are missing: only
        // the first absent one, in this order, reaches the message.
        int i = TradeResources.Ids.tradeDetailTitleView;
        TextView titleView = (TextView) rootView.findViewById(i);
        if (titleView != null) {
            i = TradeResources.Ids.tradeDetailIconView;
            ImageView iconView = (ImageView) rootView.findViewById(i);
            if (iconView != null) {
                i = TradeResources.Ids.tradeDetailLeftIconView;
                ImageView leftIconView = (ImageView) rootView.findViewById(i);
                if (leftIconView != null) {
                    i = TradeResources.Ids.tradeDetailRightIconView;
                    ImageView rightIconView = (ImageView) rootView.findViewById(i);
                    if (rightIconView != null) {
                        i = TradeResources.Ids.tradeDetailLabelView;
                        TextView labelView = (TextView) rootView.findViewById(i);
                        if (labelView != null) {
                            i = TradeResources.Ids.tradeDetailArrowIcon;
                            ImageView arrowIcon = (ImageView) rootView.findViewById(i);
                            if (arrowIcon != null) {
                                i = TradeResources.Ids.tradeDetailDividerView;
                                // dividerView is looked up as a plain View, so any view type under
                                // that id is accepted without a cast.
                                View dividerView = rootView.findViewById(i);
                                if (dividerView != null) {
                                    i = TradeResources.Ids.tradeDetailValueView;
                                    TextView valueView = (TextView) rootView.findViewById(i);
                                    if (valueView != null) {
                                        i = TradeResources.Ids.tradeDetailCloseIcon;
                                        ImageView closeIcon = (ImageView) rootView.findViewById(i);
                                        if (closeIcon != null) {
                                            i = TradeResources.Ids.tradeDetailCheckIcon;
                                            ImageView checkIcon = (ImageView) rootView.findViewById(i);
                                            if (checkIcon != null) {
                                                i = TradeResources.Ids.tradeDetailStatusIcon;
                                                ImageView statusIcon = (ImageView) rootView.findViewById(i);
                                                if (statusIcon != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null; the root is then cast to
                                                    // ConstraintLayout, which throws ClassCastException
                                                    // for any other root type.
                                                    return new TradeDetailBinding((ConstraintLayout) rootView, titleView, iconView, leftIconView, rightIconView, labelView, arrowIcon, dividerView, valueView, closeIcon, checkIcon, statusIcon);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: title, icon, left and right icons found but labelView null; i was last set to
        // tradeDetailLabelView, so the message reads "Missing required view with ID: " followed by
        // that resource name.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TradeDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15836);
        if (proxy.isSupported) {
            return (TradeDetailBinding) proxy.result;
        }
        // Inflating with attachToRoot false returns the layout root, not parent, so bind receives
        // the ConstraintLayout it casts.
        View root = inflater.inflate(TradeResources.LayoutIds.tradeDetail, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true makes this call throw.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so within this class only bind creates instances, and it passes only values it has
     * already checked for null.
     */
    private TradeDetailBinding(ConstraintLayout container, TextView titleView, ImageView iconView, ImageView leftIconView, ImageView rightIconView, TextView labelView, ImageView arrowIcon, View dividerView, TextView valueView, ImageView closeIcon, ImageView checkIcon, ImageView statusIcon) {
        this.container = container;
        this.titleView = titleView;
        this.iconView = iconView;
        this.leftIconView = leftIconView;
        this.rightIconView = rightIconView;
        this.labelView = labelView;
        this.arrowIcon = arrowIcon;
        this.dividerView = dividerView;
        this.valueView = valueView;
        this.closeIcon = closeIcon;
        this.checkIcon = checkIcon;
        this.statusIcon = statusIcon;
    }
}
