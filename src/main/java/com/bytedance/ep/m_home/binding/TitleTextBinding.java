/*
 * Binds a FrameLayout root that holds one TextView. inflate creates the view from its layout
 * resource and hands it to bind, which returns a binding if the text view is found and otherwise
 * throws naming its id. PatchProxy.proxy is asked first in each static method and its supported
 * result is returned in place of the body.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource.HomeCellViewTypes;
import com.bytedance.ep.m_home.HomeResource.HomeIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TitleTextBinding implements ViewBinding {
    /**
     * Shared by the PatchProxy.proxy calls here to decide whether a method body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView textView;

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater layoutInflater) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater}, null, changeQuickRedirect, true, 12239);
        if (patch.isSupported) {
            return (TitleTextBinding) patch.result;
        }
        // A null parent and no attach leave the view detached and without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View view) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 12237);
        if (patch.isSupported) {
            return (TitleTextBinding) patch.result;
        }
        // Only one child is required, so the id is used directly instead of being tracked in a
        // variable.
        TextView textView = (TextView) view.findViewById(HomeIds.textView);
        if (textView != null) {
            // The root is cast only after the text view is found; a non-FrameLayout root then
            // throws ClassCastException.
            return new TitleTextBinding((FrameLayout) view, textView);
        }
        // The single possible missing id is named here through getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(HomeIds.textView)));
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The boolean is boxed as a Byte of 1 or 0 for the Object array.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12238);
        if (patch.isSupported) {
            return (TitleTextBinding) patch.result;
        }
        // viewGroup gives the new view its layout params; attaching is a separate step below.
        View view = layoutInflater.inflate(HomeCellViewTypes.titleText, viewGroup, false);
        if (attachToRoot) {
            // viewGroup must be non-null if attachToRoot is true.
            viewGroup.addView(view);
        }
        // Throws NullPointerException when the inflated layout has no view with the text view id.
        return bind(view);
    }

    private TitleTextBinding(@NonNull FrameLayout rootLayout, @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
    }
}
