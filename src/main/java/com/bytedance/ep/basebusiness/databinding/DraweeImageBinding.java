/*
 * Binds the drawee_image layout, a FrameLayout root holding a SimpleDraweeView and an ImageView
 * icon, to typed fields. Both inflate overloads end in bind, which finds the two children by id
 * and throws a NullPointerException naming the first one missing.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DraweeImageBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final SimpleDraweeView image;
    public final ImageView icon;

    public static ChangeQuickRedirect changeQuickRedirect;

    private DraweeImageBinding(FrameLayout rootView, SimpleDraweeView image, ImageView icon) {
        this.rootView = rootView;
        this.image = image;
        this.icon = icon;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and does not attach, leaving placement of the root to the caller.
     */
    public static DraweeImageBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 216);
        if (proxy.isSupported) {
            return (DraweeImageBinding) proxy.result;
        }
        return inflate(inflater, null, false);
    }

    public static DraweeImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 217);
        if (proxy.isSupported) {
            return (DraweeImageBinding) proxy.result;
        }
        // Passes false so inflate only reads layout params from parent; attaching is done by
        // addView when attachToParent is true.
        View root = inflater.inflate(R.layout.drawee_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DraweeImageBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 218);
        if (proxy.isSupported) {
            return (DraweeImageBinding) proxy.result;
        }
        // Breaks out with the id of the first missing view.
        int id;
        missingId:

        {
            // image is checked before icon, so if both are missing the exception names the image
            // id.
            id = R.id.image;
            SimpleDraweeView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after both children are found; a root of
            // another type throws ClassCastException here.
            return new DraweeImageBinding((FrameLayout) rootView, image, icon);
        }

        // getResourceName turns the int id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
