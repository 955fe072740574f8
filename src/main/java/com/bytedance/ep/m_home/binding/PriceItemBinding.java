/*
 * Binds the price item layout, whose root is a ConstraintLayout. bind casts the root, finds the
 * required children, and wraps the badge subtree in NestedFrameBinding before it returns an object
 * whose final fields hold them all. Both inflate overloads lead into the three-argument one, which
 * inflates and then calls bind. Every static method first consults PatchProxy and returns that
 * result when it is marked supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.uikit.binding.NestedFrameBinding;
import com.bytedance.ep.uikit.price.EPPriceView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class PriceItemBinding implements ViewBinding {
    /**
     * Static hook passed to PatchProxy.proxy by each static method; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private final ConstraintLayout root;
    /**
     * The same object as root: it is the root view cast, not a child found by id.
     */
    @NonNull
    public final ConstraintLayout frame;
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
    /**
     * Wraps the badge subtree instead of holding a single view.
     */
    @NonNull
    public final NestedFrameBinding badgeBinding;
    @NonNull
    public final TextView countText;

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Returns the same object as getRootLayout, widened to View for ViewBinding.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Delegates with a null parent and false, so the returned root is detached and has no layout
     * params from a container.
     */
    @NonNull
    public static PriceItemBinding inflate(@NonNull LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 12246);
        if (proxyResult.isSupported) {
            return (PriceItemBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PriceItemBinding bind(@NonNull View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 12247);
        if (proxyResult.isSupported) {
            return (PriceItemBinding) proxyResult.result;
        }

        // Updated before each lookup, so the code after the labeled block knows which id was
        // missing.
        int id;
        missingId:
        {
            // The cast is the first step, so a root of another type throws ClassCastException
            // before any lookup runs.
            ConstraintLayout frame = (ConstraintLayout) rootView;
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
            // The badge is looked up, checked and bound before countText, so
            // NestedFrameBinding.bind runs even when countText later turns out to be missing.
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

            // root and frame receive the same view.
            return new PriceItemBinding((ConstraintLayout) rootView, frame, coverImage, thumbnail,
                    priceView, title, subtitle, viewBadgeBinding, countText);
        }
        // Example: a layout that has the cover image but lacks the thumbnail breaks with id equal
        // to HomeIds.thumbnail, and the message is the prefix plus that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false so that bind gets the inflated root, then attaches it to
     * parent only on request.
     */
    @NonNull
    public static PriceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent travels to PatchProxy as a Byte holding 1 or 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12248);
        if (proxyResult.isSupported) {return (PriceItemBinding) proxyResult.result;}
        View root = inflater.inflate(HomeResource.HomeCellViewTypes.priceItem, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so every instance comes from bind with all views already checked.
     */
    private PriceItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout frame,
                             @NonNull SimpleDraweeView coverImage, @NonNull SimpleDraweeView thumbnail,
                             @NonNull EPPriceView priceView, @NonNull TextView title,
                             @NonNull TextView subtitle, @NonNull NestedFrameBinding badgeBinding,
                             @NonNull TextView countText) {
        this.root = root;
        this.frame = frame;
        this.coverImage = coverImage;
        this.thumbnail = thumbnail;
        this.priceView = priceView;
        this.title = title;
        this.subtitle = subtitle;
        this.badgeBinding = badgeBinding;
        this.countText = countText;
    }
}
