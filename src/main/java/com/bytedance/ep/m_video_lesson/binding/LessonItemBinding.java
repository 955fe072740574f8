/*
 * Binds the lessonItem layout, a ConstraintLayout row with two ImageViews (cover and icon) and
 * three TextViews. inflate creates the view tree and hands its root to bind, which resolves the
 * five children in order. The holder is built only when all five exist. The private constructor
 * just stores them, and getRoot returns the same ConstraintLayout that was passed in.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
public final class LessonItemBinding implements ViewBinding {
    /**
     * When PatchProxy.proxy reports isSupported for a call, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final ConstraintLayout rootView;

    public final ImageView coverImage;

    public final ImageView iconImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView durationText;

    /**
     * Lookups run cover, icon, title, then lessonPrimaryText and lessonSecondaryText. The first
     * missing view stops the rest, and its id is the one reported. LessonTitleBinding looks up the
     * same last two ids.
     */
    public static LessonItemBinding bind(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18338);
        if (proxyResult.isSupported) {
            return (LessonItemBinding) proxyResult.result;
        }
        int id = VideoLessonResources.IdRes.lessonItemCoverImage;
        ImageView coverImage = (ImageView) rootView.findViewById(id);
        if (coverImage != null) {
            id = VideoLessonResources.IdRes.lessonItemIconImage;
            ImageView iconImage = (ImageView) rootView.findViewById(id);
            if (iconImage != null) {
                id = VideoLessonResources.IdRes.lessonItemTitleText;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    id = VideoLessonResources.IdRes.lessonPrimaryText;
                    // The view with id lessonPrimaryText is stored as subtitleText.
                    TextView subtitleText = (TextView) rootView.findViewById(id);
                    if (subtitleText != null) {
                        id = VideoLessonResources.IdRes.lessonSecondaryText;
                        // The view with id lessonSecondaryText is stored as durationText.
                        TextView durationText = (TextView) rootView.findViewById(id);
                        if (durationText != null) {
                            return new LessonItemBinding((ConstraintLayout) rootView, coverImage, iconImage, titleText, subtitleText, durationText);
                        }
                    }
                }
            }
        }

        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LessonItemBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18340);
        if (proxyResult.isSupported) {
            return (LessonItemBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    /**
     * Returns the binding of the inflated root. When attachToParent is true, the root has also
     * been added as the last child of parent, which must not be null.
     */
    public static LessonItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18339);
        if (proxyResult.isSupported) {
            return (LessonItemBinding) proxyResult.result;
        }

        View root = inflater.inflate(VideoLessonResources.LayoutRes.lessonItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    private LessonItemBinding(ConstraintLayout rootView, ImageView coverImage, ImageView iconImage,
                              TextView titleText, TextView subtitleText, TextView durationText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
