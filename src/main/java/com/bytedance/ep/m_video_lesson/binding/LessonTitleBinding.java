/*
 * Binds the lessonTitle layout, a ConstraintLayout with two TextViews found by the ids
 * lessonPrimaryText and lessonSecondaryText. Inflation goes through the three-argument inflate and
 * ends in bind, which returns a holder only when both views are found.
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

/**
 * Use this class to access views within the layout files directly and efficiently.
 */
public final class LessonTitleBinding implements ViewBinding {
    /**
     * When PatchProxy.proxy reports isSupported for a call, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * The title (lessonPrimaryText) is searched first and the subtitle (lessonSecondaryText)
     * second. If neither exists, only lessonPrimaryText is named in the exception, since the
     * search stops there.
     */
    public static LessonTitleBinding bind(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18632);
        if (proxyResult.isSupported) {
            return (LessonTitleBinding) proxyResult.result;
        }
        int id = VideoLessonResources.IdRes.lessonPrimaryText;
        TextView titleText = (TextView) rootView.findViewById(id);
        if (titleText != null) {
            id = VideoLessonResources.IdRes.lessonSecondaryText;
            TextView subtitleText = (TextView) rootView.findViewById(id);
            if (subtitleText != null) {
                return new LessonTitleBinding((ConstraintLayout) rootView, titleText, subtitleText);
            }
        }

        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LessonTitleBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18634);
        if (proxyResult.isSupported) {
            return (LessonTitleBinding) proxyResult.result;
        }
        // A null parent gives the root no container layout params and leaves it detached.
        return inflate(inflater, null, false);
    }

    public static LessonTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18633);
        if (proxyResult.isSupported) {
            return (LessonTitleBinding) proxyResult.result;
        }

        // The layout is inflated detached. With attachToParent true, the root is then added to
        // parent, which must be non-null.
        View root = inflater.inflate(VideoLessonResources.LayoutRes.lessonTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    private LessonTitleBinding(ConstraintLayout rootView, TextView titleText,
                               TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root cast in bind, which is the same object the caller inflated or passed to
        // bind.
        return rootView;
    }

}
