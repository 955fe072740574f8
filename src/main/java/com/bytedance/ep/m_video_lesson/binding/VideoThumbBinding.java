/*
 * Binds the videoThumb layout: a ConstraintLayout root with an info LinearLayout, three TextViews
 * and a VideoThumbInfoView. Inflation goes through the three-argument inflate into bind, which
 * resolves children by id in a fixed order. The holder is built only when all of them are present.
 * Unlike the other children, contentLayout is not looked up: it is the root itself, so
 * contentLayout and getRoot() return the same object.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.m_video_lesson.widget.VideoThumbInfoView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Use this class to access views within the layout files directly and efficiently.
 */
public final class VideoThumbBinding implements ViewBinding {
    /**
     * When PatchProxy.proxy reports isSupported for a call, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final ConstraintLayout rootView;

    public final LinearLayout infoLayout;

    public final ConstraintLayout contentLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView durationText;

    public final VideoThumbInfoView thumbInfo;

    /**
     * Lookups run info layout, title, subtitle, duration, then thumb info. Each failure leaves id
     * on the view just searched. For example, a missing duration reports videoThumbDurationText,
     * and the thumb info is never checked.
     */
    public static VideoThumbBinding bind(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18472);
        if (proxyResult.isSupported) {
            return (VideoThumbBinding) proxyResult.result;
        }
        int id = VideoLessonResources.IdRes.videoThumbInfoLayout;
        LinearLayout infoLayout = (LinearLayout) rootView.findViewById(id);
        if (infoLayout != null) {

            // There is no lookup and no null check here: the root is cast directly. A root that is
            // not a ConstraintLayout throws ClassCastException at this point, after the info
            // layout has already been found.
            ConstraintLayout contentLayout2 = (ConstraintLayout) rootView;

            id = VideoLessonResources.IdRes.videoThumbTitleText;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText != null) {
                id = VideoLessonResources.IdRes.videoThumbSubtitleText;
                TextView subtitleText = (TextView) rootView.findViewById(id);
                if (subtitleText != null) {
                    id = VideoLessonResources.IdRes.videoThumbDurationText;
                    TextView durationText = (TextView) rootView.findViewById(id);
                    if (durationText != null) {
                        id = VideoLessonResources.IdRes.videoThumbInfoView;
                        // The view with this id must be a VideoThumbInfoView. Any other type
                        // throws ClassCastException instead of reaching the missing-view error
                        // below.
                        VideoThumbInfoView thumbInfo = (VideoThumbInfoView) rootView.findViewById(id);
                        if (thumbInfo != null) {
                            return new VideoThumbBinding((ConstraintLayout) rootView, infoLayout, contentLayout2, titleText, subtitleText, durationText, thumbInfo);
                        }
                    }
                }
            }
        }

        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static VideoThumbBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18470);
        if (proxyResult.isSupported) {
            return (VideoThumbBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    public static VideoThumbBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18471);
        if (proxyResult.isSupported) {
            return (VideoThumbBinding) proxyResult.result;
        }

        // The layout is inflated without attaching, and the optional addView below keeps bind
        // working on the layout root rather than on parent.
        View root = inflater.inflate(VideoLessonResources.LayoutRes.videoThumb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    private VideoThumbBinding(ConstraintLayout rootView, LinearLayout infoLayout,
                              ConstraintLayout contentLayout2, TextView titleText,
                              TextView subtitleText, TextView durationText,
                              VideoThumbInfoView thumbInfo) {
        this.rootView = rootView;
        this.infoLayout = infoLayout;
        // Holds the same reference as rootView.
        this.contentLayout = contentLayout2;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.thumbInfo = thumbInfo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
