/*
 * Binds the lessonImage layout: a RoundChildFrameLayout root holding a cover ImageView, a
 * RecyclerView and a title TextView. Callers either inflate through the overloads, which end in
 * bind, or call bind on a root that is already inflated. In both cases every required child must
 * be present, or binding fails before any holder object is created.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Use this class to access views within the layout files directly and efficiently.
 */
public final class LessonImageBinding implements ViewBinding {
    /**
     * When PatchProxy.proxy reports isSupported for a call, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final RoundChildFrameLayout rootView;

    public final ImageView coverImage;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    /**
     * Lookups run cover, recycler, then title. For example, if the recycler is absent, id is
     * lessonImageRecycler when the nested checks fall through, so the message names that id and
     * the title is never looked up. The RecyclerView found under lessonImageRecycler becomes the
     * recyclerView field.
     */
    public static LessonImageBinding bind(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18398);
        if (proxyResult.isSupported) {
            return (LessonImageBinding) proxyResult.result;
        }
        int id = VideoLessonResources.IdRes.lessonImageCover;
        ImageView coverImage = (ImageView) rootView.findViewById(id);
        if (coverImage != null) {
            id = VideoLessonResources.IdRes.lessonImageRecycler;
            RecyclerView lessonImageRecycler = (RecyclerView) rootView.findViewById(id);
            if (lessonImageRecycler != null) {
                id = VideoLessonResources.IdRes.lessonImageTitleText;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    return new LessonImageBinding((RoundChildFrameLayout) rootView, coverImage, lessonImageRecycler, titleText);
                }
            }
        }

        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LessonImageBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18397);
        if (proxyResult.isSupported) {
            return (LessonImageBinding) proxyResult.result;
        }
        // Same as inflate(inflater, null, false): the root is created without a parent's layout
        // params and left unattached.
        return inflate(inflater, null, false);
    }

    public static LessonImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18396);
        if (proxyResult.isSupported) {
            return (LessonImageBinding) proxyResult.result;
        }

        // attachToRoot is always false here, and attaching, if requested, is a separate addView
        // call. This way bind always receives the inflated root itself; attaching during inflate
        // would return the parent instead.
        View root = inflater.inflate(VideoLessonResources.LayoutRes.lessonImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    private LessonImageBinding(RoundChildFrameLayout rootView, ImageView coverImage,
                               RecyclerView recyclerView, TextView titleText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @Override
    public RoundChildFrameLayout getRoot() {
        return rootView;
    }

}
