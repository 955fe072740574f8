/*
 * Binds the titleText layout, a ConstraintLayout root with one required TextView exposed as
 * textView. Both inflate overloads end in bind, which looks up the label by id and throws
 * NullPointerException naming that id if it is absent. Each public static method first asks
 * PatchProxy.proxy and returns its result when isSupported is true.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TitleTextBinding implements ViewBinding {
    /**
     * Static value passed with a null instance to each PatchProxy.proxy call.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final ConstraintLayout rootView;
    public final TextView textView;

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static TitleTextBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18704);
        if (proxy.isSupported) {
            return (TitleTextBinding) proxy.result;
        }
        // No parent is given, so the root stays detached and has no layout params from a
        // container.
        return inflate(layoutInflater, null, false);
    }

    public static TitleTextBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18702);
        if (proxy.isSupported) {
            return (TitleTextBinding) proxy.result;
        }
        int id = VideoLessonResources.IdRes.titleTextLabel;
        // findViewById searches the root and its descendants; the cast assumes the id belongs to a
        // TextView.
        TextView titleTextLabel = (TextView) view.findViewById(id);
        if (titleTextLabel != null) {
            // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
            return new TitleTextBinding((ConstraintLayout) view, titleTextLabel);
        }
        // With only one lookup, id always holds the label id here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    private TitleTextBinding(ConstraintLayout constraintLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.textView = textView;
    }

    public static TitleTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18703);
        if (proxy.isSupported) {
            return (TitleTextBinding) proxy.result;
        }
        // attachToRoot stays false so bind receives the inflated root rather than viewGroup.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.titleText, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
