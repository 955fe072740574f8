/*
 * Binds a cover layout: a ConstraintLayout root holding two SimpleDraweeView images (cover and
 * avatar), a badge ImageView and a FrameLayout. inflate(inflater) forwards with no parent, and
 * inflate(inflater, parent, attachToParent) inflates, optionally attaches, then calls bind. bind
 * resolves the four children in order and builds the instance only when all are present; otherwise
 * it throws NullPointerException naming the first missing id. PatchProxy is asked first in each
 * static method, and its result wins whenever isSupported is true.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class TradeCoverBinding implements ViewBinding {
    /**
     * Static redirect read by every PatchProxy.proxy call below.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final ConstraintLayout container;
    public final SimpleDraweeView coverImageView;
    public final SimpleDraweeView avatarView;
    public final ImageView badgeView;
    public final FrameLayout frameLayout;

    public ConstraintLayout getContainer() {
        return this.container;
    }

    @Override
    public View getRoot() {
        return getContainer();
    }

    public static TradeCoverBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15874);
        if (proxy.isSupported) {
            return (TradeCoverBinding) proxy.result;
        }
        // A null parent means the returned root is neither attached nor given parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    public static TradeCoverBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15875);
        if (proxy.isSupported) {
            return (TradeCoverBinding) proxy.result;
        }
        int i = TradeResources.Ids.tradeCoverCoverImageView;
        // The cast assumes the layout declares a SimpleDraweeView under this id; any other view
        // type there throws ClassCastException.
        SimpleDraweeView coverImageView = (SimpleDraweeView) rootView.findViewById(i);
        if (coverImageView != null) {
            i = TradeResources.Ids.tradeCoverAvatarView;
            SimpleDraweeView avatarView = (SimpleDraweeView) rootView.findViewById(i);
            if (avatarView != null) {
                i = TradeResources.Ids.tradeCoverBadgeView;
                ImageView badgeView = (ImageView) rootView.findViewById(i);
                if (badgeView != null) {
                    i = TradeResources.Ids.tradeCoverFrameLayout;
                    FrameLayout tradeCoverFrameLayout = (FrameLayout) rootView.findViewById(i);
                    if (tradeCoverFrameLayout != null) {
                        // Reached only after all four lookups succeed; the root must also be a
                        // ConstraintLayout for this cast to pass.
                        return new TradeCoverBinding((ConstraintLayout) rootView, coverImageView, avatarView, badgeView, tradeCoverFrameLayout);
                    }
                }
            }
        }
        // Example: coverImageView exists but avatarView does not, so i is tradeCoverAvatarView
        // here and that resource name ends the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TradeCoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15876);
        if (proxy.isSupported) {
            return (TradeCoverBinding) proxy.result;
        }
        // attachToRoot is false so the returned view is the layout root itself, which bind casts
        // and searches.
        View root = inflater.inflate(TradeResources.LayoutIds.tradeCover, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    private TradeCoverBinding(ConstraintLayout container, SimpleDraweeView coverImageView, SimpleDraweeView avatarView, ImageView badgeView, FrameLayout frameLayout) {
        this.container = container;
        this.coverImageView = coverImageView;
        this.avatarView = avatarView;
        this.badgeView = badgeView;
        this.frameLayout = frameLayout;
    }
}
