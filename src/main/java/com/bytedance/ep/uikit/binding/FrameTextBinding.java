/*
 * Wraps a layout whose root is a FrameLayout in a typed holder that gives access to the root and
 * to one TextView. The one-argument inflate calls the three-argument form with no parent. That
 * form inflates layout_frame_text without attaching it, adds it to the parent only when asked, and
 * hands the view to bind. bind looks up message_text and throws NullPointerException, naming the
 * resource, when that view is absent. Each static method first asks PatchProxy, using a null
 * target, the true flag and its own id.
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

public final class FrameTextBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    private final FrameLayout rootLayout;
    public final TextView messageView;

    public FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public static FrameTextBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 29984);
        if (proxy.isSupported) {
            return (FrameTextBinding) proxy.result;
        }
        return inflate(layoutInflater, null, false);
    }

    public static FrameTextBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 29982);
        if (proxy.isSupported) {
            return (FrameTextBinding) proxy.result;
        }
        int i = ResourceIds.ViewIds.message_text;
        // The lookup runs before the cast, so a missing message_text fails first; a root that is
        // not a FrameLayout then fails with ClassCastException.
        TextView messageText = (TextView) view.findViewById(i);
        if (messageText != null) {
            return new FrameTextBinding((FrameLayout) view, messageText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private FrameTextBinding(FrameLayout frameLayout, TextView textView) {
        this.rootLayout = frameLayout;
        this.messageView = textView;
    }

    public static FrameTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The boolean travels to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 29983);
        if (proxy.isSupported) {
            return (FrameTextBinding) proxy.result;
        }
        // The parent is passed only so its layout params can apply; attaching is done by addView
        // below, so a true flag with a null parent throws NullPointerException there.
        View inflate2 = layoutInflater.inflate(ResourceIds.LayoutIds.layout_frame_text, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate2);
        }
        return bind(inflate2);
    }
}
