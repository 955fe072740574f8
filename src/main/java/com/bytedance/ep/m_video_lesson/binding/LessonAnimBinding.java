/*
 * Binds the views of the lessonAnim layout: a Lottie animation view, a badge ShapeTextView and
 * three TextViews under a ConstraintLayout root. inflate(inflater) delegates to inflate(inflater,
 * null, false), which inflates the layout and passes its root to bind. bind looks up each child by
 * id in a fixed order and builds the binding only once all five are found. The resulting object
 * holds final references, so it reflects the view tree at bind time and does no further lookups.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.uikit.widget.shape.ShapeTextView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Use this class to access views within the layout files directly and efficiently.
 */
public final class LessonAnimBinding implements ViewBinding {
    /**
     * When PatchProxy.proxy reports isSupported for a call, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final ConstraintLayout rootView;

    public final LottieAnimationView animationView;

    public final TextView labelText;

    public final ShapeTextView badgeView;

    public final TextView subtitleText;

    public final TextView durationText;

    /**
     * Lookups run animation, label, badge, subtitle, then duration, and id is reassigned before
     * each one. On failure the exception therefore names the first missing view. For example, a
     * layout lacking only the badge reports lessonAnimBadge, and subtitle and duration are never
     * searched. Casting rootView to ConstraintLayout throws ClassCastException if the root is any
     * other type.
     */
    public static LessonAnimBinding bind(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18545);
        if (proxyResult.isSupported) {
            return (LessonAnimBinding) proxyResult.result;
        }
        int id = VideoLessonResources.IdRes.lessonAnimView;
        LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(id);
        if (animationView != null) {
            id = VideoLessonResources.IdRes.lessonAnimLabelText;
            TextView labelText = (TextView) rootView.findViewById(id);
            if (labelText != null) {
                id = VideoLessonResources.IdRes.lessonAnimBadge;
                ShapeTextView badgeView = (ShapeTextView) rootView.findViewById(id);
                if (badgeView != null) {
                    id = VideoLessonResources.IdRes.lessonAnimSubtitleText;
                    TextView subtitleText = (TextView) rootView.findViewById(id);
                    if (subtitleText != null) {
                        id = VideoLessonResources.IdRes.lessonAnimDurationText;
                        TextView durationText = (TextView) rootView.findViewById(id);
                        if (durationText != null) {
                            return new LessonAnimBinding((ConstraintLayout) rootView, animationView, labelText, badgeView, subtitleText, durationText);
                        }
                    }
                }
            }
        }

        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LessonAnimBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18544);
        if (proxyResult.isSupported) {
            return (LessonAnimBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    public static LessonAnimBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // attachToParent is boxed as a Byte in the argument array handed to the proxy, 1 for true
        // and 0 for false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18543);
        if (proxyResult.isSupported) {
            return (LessonAnimBinding) proxyResult.result;
        }

        // With a non-null parent and attachToRoot false, LayoutInflater gives the root the
        // parent's layout params without adding it. Adding is done separately below.
        View root = inflater.inflate(VideoLessonResources.LayoutRes.lessonAnim, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    private LessonAnimBinding(ConstraintLayout rootView, LottieAnimationView animationView,
                              TextView labelText, ShapeTextView badgeView, TextView subtitleText,
                              TextView durationText) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.labelText = labelText;
        this.badgeView = badgeView;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
