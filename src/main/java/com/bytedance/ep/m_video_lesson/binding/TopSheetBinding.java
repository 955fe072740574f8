/*
 * Binds the topSheet layout: a ConstraintLayout root and six required children in final public
 * fields. The children are an info ConstraintLayout, top and bottom FrameLayouts, an ImageView, a
 * TopSheetLayout and a title TextView. bind finds them in that order, throws NullPointerException
 * naming the first missing id, and otherwise builds the binding. Both inflate overloads route
 * through bind. Each public static method returns the PatchProxy.proxy result instead when
 * isSupported is true.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.uikit.widget.TopSheetLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TopSheetBinding implements ViewBinding {
    /**
     * Static value passed with a null instance to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    public final FrameLayout bottomFrame;
    public final ImageView iconView;
    public final ConstraintLayout infoLayout;
    public final TopSheetLayout sheetLayout;
    private final ConstraintLayout rootView;
    public final FrameLayout topFrame;
    public final TextView titleView;

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static TopSheetBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18690);
        if (proxy.isSupported) {
            return (TopSheetBinding) proxy.result;
        }
        // Equivalent to inflating with a null parent and attachToParent false.
        return inflate(layoutInflater, null, false);
    }

    public static TopSheetBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18691);
        if (proxy.isSupported) {
            return (TopSheetBinding) proxy.result;
        }
        // id is overwritten before each lookup, so after any failed check it names the view that
        // was missing. For example, if the top frame is found but the bottom frame is not, the
        // message names the bottom frame and the later three ids are never searched.
        int id = VideoLessonResources.IdRes.topSheetInfoLayout;
        ConstraintLayout topSheetInfoLayout = (ConstraintLayout) view.findViewById(id);
        if (topSheetInfoLayout != null) {
            id = VideoLessonResources.IdRes.topSheetTopFrame;
            FrameLayout topSheetTopFrame = (FrameLayout) view.findViewById(id);
            if (topSheetTopFrame != null) {
                id = VideoLessonResources.IdRes.topSheetBottomFrame;
                FrameLayout topSheetBottomFrame = (FrameLayout) view.findViewById(id);
                if (topSheetBottomFrame != null) {
                    id = VideoLessonResources.IdRes.topSheetIcon;
                    ImageView topSheetIcon = (ImageView) view.findViewById(id);
                    if (topSheetIcon != null) {
                        id = VideoLessonResources.IdRes.topSheetSheet;
                        TopSheetLayout topSheetSheet = (TopSheetLayout) view.findViewById(id);
                        if (topSheetSheet != null) {
                            id = VideoLessonResources.IdRes.topSheetTitle;
                            TextView topSheetTitle = (TextView) view.findViewById(id);
                            if (topSheetTitle != null) {
                                // The root and infoLayout are both ConstraintLayouts, and topFrame
                                // and bottomFrame are both FrameLayouts, so they are matched only
                                // by position; reordering these arguments would compile but bind
                                // the wrong views.
                                return new TopSheetBinding((ConstraintLayout) view, topSheetInfoLayout, topSheetTopFrame, topSheetBottomFrame, topSheetIcon, topSheetSheet, topSheetTitle);
                            }
                        }
                    }
                }
            }
        }
        // Every failed nested check falls through to this throw with id still set to the missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * bind is the only caller. Parameters map in order to root, infoLayout, topFrame, bottomFrame,
     * iconView, sheetLayout and titleView.
     */
    private TopSheetBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView, TopSheetLayout topSheetLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.infoLayout = constraintLayout2;
        this.topFrame = frameLayout;
        this.bottomFrame = frameLayout2;
        this.iconView = imageView;
        this.sheetLayout = topSheetLayout;
        this.titleView = textView;
    }

    public static TopSheetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18692);
        if (proxy.isSupported) {
            return (TopSheetBinding) proxy.result;
        }
        // attachToRoot is false so the returned view is the layout root that bind casts to
        // ConstraintLayout.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.topSheet, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
