/*
 * Binds the lessonBadge layout, whose ShapeConstraintLayout root holds a cover ImageView and a
 * title TextView. Both inflate overloads lead to one method that inflates the layout, adds it to
 * the parent if asked, and calls bind. bind resolves both children by id and then builds the
 * holder, whose fields are final.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.uikit.widget.shape.ShapeConstraintLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Use this class to access views within the layout files directly and efficiently.
 */
public final class LessonBadgeBinding implements ViewBinding {
    /**
     * When PatchProxy.proxy reports isSupported for a call, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final ShapeConstraintLayout rootView;

    public final ImageView coverImage;

    public final TextView titleText;

    /**
     * The cover image is looked up first, then the title. If the cover is missing, the title is
     * never searched and the error names lessonBadgeCoverImage. The root must itself be a
     * ShapeConstraintLayout, or the cast throws.
     */
    public static LessonBadgeBinding bind(View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18548);
        if (proxyResult.isSupported) {
            return (LessonBadgeBinding) proxyResult.result;
        }
        int id = VideoLessonResources.IdRes.lessonBadgeCoverImage;
        ImageView coverImage = (ImageView) rootView.findViewById(id);
        if (coverImage != null) {
            id = VideoLessonResources.IdRes.lessonBadgeTitleText;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText != null) {
                return new LessonBadgeBinding((ShapeConstraintLayout) rootView, coverImage, titleText);
            }
        }

        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static LessonBadgeBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18546);
        if (proxyResult.isSupported) {
            return (LessonBadgeBinding) proxyResult.result;
        }
        // A null parent means the root takes no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static LessonBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18547);
        if (proxyResult.isSupported) {
            return (LessonBadgeBinding) proxyResult.result;
        }

        // Passing parent with attachToRoot false keeps the root detached but still sizes it with
        // the parent's layout params. When attachToParent is true, parent must be non-null for the
        // addView call below.
        View root = inflater.inflate(VideoLessonResources.LayoutRes.lessonBadge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    private LessonBadgeBinding(ShapeConstraintLayout rootView, ImageView coverImage,
                               TextView titleText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }

    @Override
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

}
