/*
 * Binds the price-image item layout: inflate creates the view tree, bind finds five required
 * children by id under the root, and the result exposes them as final fields. Both inflate
 * overloads end in bind, and every static method returns PatchProxy's result instead when that
 * result is marked supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.uikit.price.EPPriceView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class PriceImageItemBinding implements ViewBinding {
    /**
     * Static hook passed to PatchProxy.proxy by each static method here; this class never assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final EPPriceView priceView;
    @NonNull
    public final SimpleDraweeView image;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Returns the same object as getRootLayout, typed as View to meet the ViewBinding contract.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Delegates with a null parent and false, so the root is neither attached nor given layout
     * params from a container.
     */
    @NonNull
    public static PriceImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 12258);
        if (proxyResult.isSupported) {
            return (PriceImageItemBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PriceImageItemBinding bind(@NonNull View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 12259);
        if (proxyResult.isSupported) {
            return (PriceImageItemBinding) proxyResult.result;
        }

        // Set before each findViewById, so after a break it still names the child whose lookup
        // returned null.
        int id;
        missingId:
        {
            // The lookup order decides which id is reported: if both icon and title are absent,
            // the break happens at icon and only icon's resource name appears in the message.
            id = HomeResource.HomeIds.itemPriceView;
            EPPriceView priceView = rootView.findViewById(id);
            if (priceView == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.itemImage;
            SimpleDraweeView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.itemIcon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.itemTitle;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.itemSubtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            // The root is cast only after every lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException instead of the missing-view exception.
            return new PriceImageItemBinding((ConstraintLayout) rootView, priceView, image, icon,
                    title, subtitle);
        }
        // Runs only after a break from the labeled block, because the success path returns inside
        // the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false and attaches separately, so the inflated root, not parent,
     * reaches bind.
     */
    @NonNull
    public static PriceImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The boolean is passed to PatchProxy as a Byte holding 1 or 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12260);
        if (proxyResult.isSupported) {return (PriceImageItemBinding) proxyResult.result;}
        View root = inflater.inflate(HomeResource.HomeCellViewTypes.priceImageItem, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private; bind is the only caller, and it calls only after every child was found.
     */
    private PriceImageItemBinding(@NonNull ConstraintLayout root, @NonNull EPPriceView priceView,
                                  @NonNull SimpleDraweeView image, @NonNull ImageView icon,
                                  @NonNull TextView title, @NonNull TextView subtitle) {
        this.root = root;
        this.priceView = priceView;
        this.image = image;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
