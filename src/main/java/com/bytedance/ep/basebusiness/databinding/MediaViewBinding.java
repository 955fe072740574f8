/*
 * Gives typed access to a layout whose root is a ConstraintLayout holding a SimpleMediaView. The
 * no-parent inflate forwards to the three-argument one, which inflates detached, optionally adds
 * the view to the parent, and hands it to bind for the ID lookup. When the PatchProxy call reports
 * support, its result is returned in place of this work.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.AppResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

public final class MediaViewBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    private final ConstraintLayout rootView;
    public final SimpleMediaView mediaView;

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from a container and is not
     * attached to anything.
     */
    public static MediaViewBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 262);
        return proxy.isSupported ? (MediaViewBinding) proxy.result : inflate(layoutInflater, null, false);
    }

    public static MediaViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 263);
        if (proxy.isSupported) {
            return (MediaViewBinding) proxy.result;
        }
        // Passing false keeps the inflater from attaching; the explicit addView below does this
        // only when z is true, and the same view is then bound.
        View inflate = layoutInflater.inflate(AppResources.LayoutIds.mediaViewFrame, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static MediaViewBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 261);
        if (proxy.isSupported) {
            return (MediaViewBinding) proxy.result;
        }
        // The root must be a ConstraintLayout or the cast below throws ClassCastException; if the
        // media view ID is absent, the NullPointerException names its resource.
        SimpleMediaView simpleMediaView = (SimpleMediaView) view.findViewById(AppResources.Ids.mediaView);
        if (simpleMediaView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(AppResources.Ids.mediaView)));
        }
        return new MediaViewBinding((ConstraintLayout) view, simpleMediaView);
    }

    private MediaViewBinding(ConstraintLayout constraintLayout, SimpleMediaView simpleMediaView) {
        this.rootView = constraintLayout;
        this.mediaView = simpleMediaView;
    }
}
