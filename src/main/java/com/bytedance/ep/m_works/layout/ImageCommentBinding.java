/*
 * Binds the image_comment layout, whose root is itself a SimpleDraweeView, so no child lookup is
 * done: bind casts the given view and stores it as both the root and imageView. inflate reaches
 * bind after inflating the resource, and each entry point yields PatchProxy's result instead when
 * it reports isSupported.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageCommentBinding implements ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SimpleDraweeView imageView;
    private final SimpleDraweeView rootView;

    private ImageCommentBinding(SimpleDraweeView rootView, SimpleDraweeView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public SimpleDraweeView getRoot() {
        return this.rootView;
    }

    public static ImageCommentBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 23883);
        return proxy.isSupported ? (ImageCommentBinding) proxy.result : inflate(inflater, null, false);
    }

    public static ImageCommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 23882);
        if (proxy.isSupported) {
            return (ImageCommentBinding) proxy.result;
        }
        // attachToRoot stays false so the returned view is the inflated root, which bind casts;
        // attaching happens below only on request.
        View inflate = inflater.inflate(R.layout.image_comment, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public static ImageCommentBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23881);
        if (proxy.isSupported) {
            return (ImageCommentBinding) proxy.result;
        }
        // Unlike the lookup-based bindings, the only check is for a null view; a non-null view of
        // another type fails the cast with ClassCastException.
        if (rootView != null) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) rootView;
            // The same object fills both fields, so imageView and getRoot() return one view.
            return new ImageCommentBinding(simpleDraweeView, simpleDraweeView);
        }
        throw new NullPointerException("rootView");
    }
}
