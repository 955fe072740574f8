/*
 * Binds the noteText layout: a ConstraintLayout root with a required TextView and a required
 * separator view, both in final public fields. inflate inflates the layout, adds it to the parent
 * on request, and passes the root to bind, which finds both children or throws
 * NullPointerException naming the first missing id. Each public static method first consults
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

public final class NoteTextBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    private final ConstraintLayout rootView;
    /**
     * Typed as a plain View, so the layout may use any view class for the separator; its lookup
     * applies no cast.
     */
    public final View separatorView;
    public final TextView textView;

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static NoteTextBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18696);
        if (proxy.isSupported) {
            return (NoteTextBinding) proxy.result;
        }
        // Inflates with no parent, so the root stays detached.
        return inflate(layoutInflater, null, false);
    }

    public static NoteTextBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18698);
        if (proxy.isSupported) {
            return (NoteTextBinding) proxy.result;
        }
        int id = VideoLessonResources.IdRes.noteTextLabel;
        TextView noteTextLabel = (TextView) view.findViewById(id);
        if (noteTextLabel != null) {
            int separatorId = VideoLessonResources.IdRes.noteSeparator;
            // The separator is searched only after the label was found.
            View separator = view.findViewById(separatorId);
            if (separator != null) {
                // Casts the root to ConstraintLayout; any other root type throws
                // ClassCastException.
                return new NoteTextBinding((ConstraintLayout) view, noteTextLabel, separator);
            }
            // The separator was missing, so its id replaces the label id for the exception.
            id = separatorId;
        }
        // When the label is missing, id still holds the label id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    private NoteTextBinding(ConstraintLayout constraintLayout, TextView textView, View view) {
        this.rootView = constraintLayout;
        this.textView = textView;
        // The constructor takes the text view before the separator, the reverse of the field
        // declaration order.
        this.separatorView = view;
    }

    public static NoteTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18697);
        if (proxy.isSupported) {
            return (NoteTextBinding) proxy.result;
        }
        // attachToRoot is false so bind receives the layout root. viewGroup must be non-null if
        // attachToParent is true.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.noteText, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
