/*
 * Binds the lessonPager layout: a ConstraintLayout holding an action ShapeTextView, a
 * RecyclerViewAtViewPager2 list, and title and subtitle TextViews. The static inflate overloads
 * create the tree and pass it to bind, which finds each child by id in a fixed order. A complete
 * match yields a holder of final references. Any gap ends in a NullPointerException that names the
 * missing id.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.m_video_lesson.lesson.bean.RecyclerViewAtViewPager2;
import com.bytedance.ep.uikit.widget.shape.ShapeTextView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Use this class to access views within the layout files directly and efficiently.
 */
public final class LessonPagerBinding implements ViewBinding {
    /**
     * When PatchProxy.proxy reports isSupported for a call, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final ConstraintLayout rootView;

    public final ShapeTextView actionButton;

    public final RecyclerViewAtViewPager2 pager;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Lookups run action button, pager, title, then subtitle. For example, if the title is
     * missing, id holds lessonPagerTitleText when the nested checks fall through, and the subtitle
     * is never searched. A root that is not a ConstraintLayout fails at the cast even when all
     * four children exist.
     */
    public static LessonPagerBinding bind(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18541);
        if (proxyResult.isSupported) {
            return (LessonPagerBinding) proxyResult.result;
        }
        int id = VideoLessonResources.IdRes.lessonPagerActionButton;
        ShapeTextView actionButton = (ShapeTextView) rootView.findViewById(id);
        if (actionButton != null) {
            id = VideoLessonResources.IdRes.lessonPager;
            // The view under lessonPager is cast to RecyclerViewAtViewPager2, so a plain
            // RecyclerView with that id throws ClassCastException.
            RecyclerViewAtViewPager2 pager = (RecyclerViewAtViewPager2) rootView.findViewById(id);
            if (pager != null) {
                id = VideoLessonResources.IdRes.lessonPagerTitleText;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    id = VideoLessonResources.IdRes.lessonPagerSubtitleText;
                    TextView subtitleText = (TextView) rootView.findViewById(id);
                    if (subtitleText != null) {
                        return new LessonPagerBinding((ConstraintLayout) rootView, actionButton, pager, titleText, subtitleText);
                    }
                }
            }
        }

        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LessonPagerBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18540);
        if (proxyResult.isSupported) {
            return (LessonPagerBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    public static LessonPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // attachToParent reaches the proxy as a Byte inside the argument array, 1 for true and 0
        // for false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18542);
        if (proxyResult.isSupported) {
            return (LessonPagerBinding) proxyResult.result;
        }

        // The parent, if any, only supplies layout params here. Attaching happens afterwards, so
        // bind receives the layout's own root.
        View root = inflater.inflate(VideoLessonResources.LayoutRes.lessonPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    private LessonPagerBinding(ConstraintLayout rootView, ShapeTextView actionButton,
                               RecyclerViewAtViewPager2 pager, TextView titleText,
                               TextView subtitleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.pager = pager;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
