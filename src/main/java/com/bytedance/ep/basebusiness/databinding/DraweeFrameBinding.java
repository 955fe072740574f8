/*
 * Gives typed access to a layout whose root is a FrameLayout holding one SimpleDraweeView. Both
 * inflate overloads end in bind, which looks up the image view by its ID and fails fast if it is
 * absent. Each public entry first asks PatchProxy, and when that call reports support its result
 * is returned instead of this work.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.AppResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DraweeFrameBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    private final FrameLayout rootView;
    public final SimpleDraweeView imageView;

    public FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Delegates to the three-argument overload with no parent and no attaching, so the root is
     * inflated detached and gets no layout parameters from a container.
     */
    public static DraweeFrameBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 260);
        return proxy.isSupported ? (DraweeFrameBinding) proxy.result : inflate(layoutInflater, null, false);
    }

    public static DraweeFrameBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 258);
        if (proxy.isSupported) {
            return (DraweeFrameBinding) proxy.result;
        }
        // Inflated with attachToRoot false so the parent only supplies layout parameters; the view
        // is added to the parent below only when z is true, and the same view is then bound.
        View inflate = layoutInflater.inflate(AppResources.LayoutIds.draweeFrame, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static DraweeFrameBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 259);
        if (proxy.isSupported) {
            return (DraweeFrameBinding) proxy.result;
        }
        // The view passed in must be a FrameLayout, or the cast below throws ClassCastException; a
        // missing image view throws NullPointerException naming the resource ID.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(AppResources.Ids.draweeImage);
        if (simpleDraweeView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(AppResources.Ids.draweeImage)));
        }
        return new DraweeFrameBinding((FrameLayout) view, simpleDraweeView);
    }

    private DraweeFrameBinding(FrameLayout frameLayout, SimpleDraweeView simpleDraweeView) {
        this.rootView = frameLayout;
        this.imageView = simpleDraweeView;
    }
}
