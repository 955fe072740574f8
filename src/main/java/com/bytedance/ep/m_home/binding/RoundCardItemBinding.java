/*
 * Binds the round card layout, whose root is a RoundChildFrameLayout rather than a
 * ConstraintLayout. bind casts the root, finds a guideline plus the card's image, price and text
 * children, wraps the badge subtree in NestedFrameBinding, and returns an object holding them in
 * final fields. Apart from the guideline, the children are looked up with the same id constants
 * that PriceItemBinding uses. Both inflate overloads end in bind, and each static method returns
 * PatchProxy's result instead when that result is marked supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.uikit.binding.NestedFrameBinding;
import com.bytedance.ep.uikit.price.EPPriceView;
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class RoundCardItemBinding implements ViewBinding {
    /**
     * Static hook passed to PatchProxy.proxy by each static method; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Private root, returned by getRootLayout with its RoundChildFrameLayout type; it is the same
     * object as frame.
     */
    @NonNull
    private final RoundChildFrameLayout rootFrame;
    /**
     * The root view cast, not a child found by id.
     */
    @NonNull
    public final RoundChildFrameLayout frame;
    /**
     * Required like every other child: bind fails if the layout lacks it.
     */
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final SimpleDraweeView thumbnail;
    @NonNull
    public final EPPriceView priceView;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final NestedFrameBinding badgeBinding;
    @NonNull
    public final TextView countText;

    /**
     * The return type is RoundChildFrameLayout, unlike the ConstraintLayout that the sibling
     * bindings return.
     */
    @NonNull
    public RoundChildFrameLayout getRootLayout() {
        return rootFrame;
    }

    /**
     * Returns the same object as getRootLayout, typed as View for ViewBinding.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Delegates with a null parent and false, so the root comes back detached and without parent
     * layout params.
     */
    @NonNull
    public static RoundCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 12243);
        if (proxyResult.isSupported) {
            return (RoundCardItemBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoundCardItemBinding bind(@NonNull View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 12245);
        if (proxyResult.isSupported) {
            return (RoundCardItemBinding) proxyResult.result;
        }

        // Updated before each lookup, so after a break it identifies the child that was not found.
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a RoundChildFrameLayout
            // throws ClassCastException right away.
            RoundChildFrameLayout frame = (RoundChildFrameLayout) rootView;
            id = HomeResource.HomeIds.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.coverImage;
            SimpleDraweeView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.thumbnail;
            SimpleDraweeView thumbnail = rootView.findViewById(id);
            if (thumbnail == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.priceView;
            EPPriceView priceView = rootView.findViewById(id);
            if (priceView == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }
            // The badge subtree is bound before countText is looked up, so NestedFrameBinding.bind
            // runs even when countText turns out to be missing.
            id = HomeResource.HomeIds.badge;
            View badgeBinding = rootView.findViewById(id);
            if (badgeBinding == null) {
                break missingId;
            }
            NestedFrameBinding viewBadgeBinding = NestedFrameBinding.bind(badgeBinding);
            id = HomeResource.HomeIds.countText;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            // rootView is passed as both rootFrame and frame, so the two fields share one object.
            return new RoundCardItemBinding((RoundChildFrameLayout) rootView, frame, guideline, coverImage,
                    thumbnail,
                    priceView, title, subtitle, viewBadgeBinding, countText);
        }
        // Example: a layout without the guideline breaks at the first lookup with id equal to
        // HomeIds.guideline, so only that id's resource name is reported, whatever else is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false so that bind receives the inflated root itself, then adds
     * it to parent only when requested.
     */
    @NonNull
    public static RoundCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToParent is boxed as a Byte holding 1 or 0 for PatchProxy.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12244);
        if (proxyResult.isSupported) {return (RoundCardItemBinding) proxyResult.result;}
        View root = inflater.inflate(HomeResource.HomeCellViewTypes.roundCardItem, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so instances are built only by bind after every lookup has succeeded.
     */
    private RoundCardItemBinding(@NonNull RoundChildFrameLayout rootFrame,
                                 @NonNull RoundChildFrameLayout frame,
                                 @NonNull Guideline guideline,
                                 @NonNull SimpleDraweeView coverImage,
                                 @NonNull SimpleDraweeView thumbnail,
                                 @NonNull EPPriceView priceView,
                                 @NonNull TextView title,
                                 @NonNull TextView subtitle,
                                 @NonNull NestedFrameBinding badgeBinding,
                                 @NonNull TextView countText) {
        this.rootFrame = rootFrame;
        this.frame = frame;
        this.guideline = guideline;
        this.coverImage = coverImage;
        this.thumbnail = thumbnail;
        this.priceView = priceView;
        this.title = title;
        this.subtitle = subtitle;
        this.badgeBinding = badgeBinding;
        this.countText = countText;
    }
}
