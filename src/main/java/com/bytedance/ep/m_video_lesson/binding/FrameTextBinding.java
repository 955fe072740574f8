/*
 * Binds the frameText layout, a FrameLayout root holding one required TextView that is exposed as
 * the public textView field. Both inflate overloads end in bind, which finds the child by id and
 * only then builds the binding. Each public static method first calls PatchProxy.proxy and returns
 * its result unchanged when isSupported is true.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class FrameTextBinding implements ViewBinding {
    /**
     * Shared static value handed to every PatchProxy.proxy call below, always with null as the
     * instance argument.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final FrameLayout rootView;
    public final TextView textView;

    public FrameLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static FrameTextBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18638);
        if (proxy.isSupported) {
            return (FrameTextBinding) proxy.result;
        }
        // No parent is given, so the inflated root gets no layout params from a container and
        // stays detached.
        return inflate(layoutInflater, null, false);
    }

    public static FrameTextBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18639);
        if (proxy.isSupported) {
            return (FrameTextBinding) proxy.result;
        }
        int id = VideoLessonResources.IdRes.frameTextLabel;
        // findViewById searches the root and all of its descendants. The cast assumes this id
        // belongs to a TextView.
        TextView frameTextLabel = (TextView) view.findViewById(id);
        if (frameTextLabel != null) {
            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new FrameTextBinding((FrameLayout) view, frameTextLabel);
        }
        // Reached only when the label is absent, for example when bind is given a view from
        // another layout. getResourceName puts the package-qualified name of the missing id into
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    private FrameTextBinding(FrameLayout frameLayout, TextView textView) {
        this.rootView = frameLayout;
        this.textView = textView;
    }

    public static FrameTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18640);
        if (proxy.isSupported) {
            return (FrameTextBinding) proxy.result;
        }
        // The parent is passed with attachToRoot false, so the inflater can build layout params
        // from viewGroup without attaching. bind therefore always receives the layout root itself,
        // never the parent. When attachToParent is true, viewGroup must be non-null.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.frameText, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
