/*
 * Wraps a layout whose root is a FrameLayout in a typed holder that gives access to the root, a
 * content FrameLayout and a title TextView. The one-argument inflate calls the three-argument form
 * with no parent. That form inflates layout_nested_frame, adds it to the parent only when asked,
 * and hands the view to bind, which looks up title_text. A missing title view throws
 * NullPointerException naming the resource. Each static method first asks PatchProxy with its own
 * id.
 */
package com.bytedance.ep.uikit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class NestedFrameBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the same object as rootLayout, so children added here land directly in the root.
     */
    public final FrameLayout contentLayout;
    private final FrameLayout rootLayout;
    public final TextView titleView;

    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static NestedFrameBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 29986);
        if (proxy.isSupported) {
            return (NestedFrameBinding) proxy.result;
        }
        return inflate(layoutInflater, null, false);
    }

    public static NestedFrameBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 29987);
        if (proxy.isSupported) {
            return (NestedFrameBinding) proxy.result;
        }
        // The cast runs before the lookup, so a root that is not a FrameLayout fails with
        // ClassCastException before the missing-view check is reached.
        FrameLayout frameLayout = (FrameLayout) view;
        int i = ResourceIds.ViewIds.title_text;
        TextView titleText = (TextView) view.findViewById(i);
        if (titleText != null) {
            // The root is passed twice, which makes contentLayout and getRootLayout return the
            // same view.
            return new NestedFrameBinding(frameLayout, frameLayout, titleText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private NestedFrameBinding(FrameLayout frameLayout, FrameLayout frameLayout2, TextView textView) {
        this.rootLayout = frameLayout;
        this.contentLayout = frameLayout2;
        this.titleView = textView;
    }

    public static NestedFrameBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The boolean reaches PatchProxy boxed as a Byte, 1 for true and 0 for false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 29985);
        if (proxy.isSupported) {
            return (NestedFrameBinding) proxy.result;
        }
        // Inflating with the parent but attachToRoot false keeps the parent's layout params
        // without adding the view; a true flag with a null parent throws NullPointerException at
        // addView.
        View inflate2 = layoutInflater.inflate(ResourceIds.LayoutIds.layout_nested_frame, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate2);
        }
        return bind(inflate2);
    }
}
