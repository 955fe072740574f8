/*
 * Binds the lessonVideo layout: a FrameLayout root and nine required children held in final public
 * fields. The children are an image, a BuySuccessView, content, overlay and bottom frames, a
 * CellOffPageView, a LoadingView, an info ConstraintLayout and a SimpleMediaView. inflate inflates
 * the layout, optionally adds it to a parent, then hands the root to bind. bind resolves every
 * child by id and calls the private constructor only after all nine are found, so a binding it
 * builds holds no null view. Each public static method first consults PatchProxy.proxy and returns
 * that result when isSupported is true.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.m_video_lesson.widget.BuySuccessView;
import com.bytedance.ep.m_video_lesson.widget.CellOffPageView;
import com.bytedance.ep.uikit.widget.loading.LoadingView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

public final class LessonVideoBinding implements ViewBinding {
    /**
     * Static value passed to each PatchProxy.proxy call in this class, with null as the instance.
     */
    public static ChangeQuickRedirect patchRedirect;
    public final BuySuccessView buySuccessView;
    public final FrameLayout bottomFrame;
    public final FrameLayout contentFrame;
    public final ImageView imageView;
    public final ConstraintLayout infoLayout;
    public final SimpleMediaView mediaView;
    public final CellOffPageView offPageView;
    public final LoadingView loadingView;
    public final FrameLayout overlayFrame;
    /**
     * Kept private. getRootView exposes it with its FrameLayout type, and getRoot exposes it as a
     * plain View to meet the ViewBinding contract.
     */
    private final FrameLayout rootView;

    public FrameLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static LessonVideoBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18675);
        if (proxy.isSupported) {
            return (LessonVideoBinding) proxy.result;
        }
        // Equivalent to inflating with no parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    public static LessonVideoBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18677);
        if (proxy.isSupported) {
            return (LessonVideoBinding) proxy.result;
        }
        // id is reassigned just before each lookup. When a check fails and the nested ifs fall
        // through, id still names the missing view, and the throw below reads it.
        int id = VideoLessonResources.IdRes.lessonImage;
        // Lookups run in a fixed order and stop at the first miss. If lessonImage is found but
        // lessonBuySuccess is not, id holds lessonBuySuccess and the remaining seven ids are never
        // searched.
        ImageView lessonImage = (ImageView) view.findViewById(id);
        if (lessonImage != null) {
            id = VideoLessonResources.IdRes.lessonBuySuccess;
            BuySuccessView lessonBuySuccess = (BuySuccessView) view.findViewById(id);
            if (lessonBuySuccess != null) {
                id = VideoLessonResources.IdRes.lessonContentFrame;
                FrameLayout lessonContentFrame = (FrameLayout) view.findViewById(id);
                if (lessonContentFrame != null) {
                    id = VideoLessonResources.IdRes.lessonOverlayFrame;
                    FrameLayout lessonOverlayFrame = (FrameLayout) view.findViewById(id);
                    if (lessonOverlayFrame != null) {
                        id = VideoLessonResources.IdRes.lessonOffPage;
                        CellOffPageView lessonOffPage = (CellOffPageView) view.findViewById(id);
                        if (lessonOffPage != null) {
                            id = VideoLessonResources.IdRes.lessonLoading;
                            LoadingView lessonLoading = (LoadingView) view.findViewById(id);
                            if (lessonLoading != null) {
                                id = VideoLessonResources.IdRes.lessonBottomFrame;
                                FrameLayout lessonBottomFrame = (FrameLayout) view.findViewById(id);
                                if (lessonBottomFrame != null) {
                                    id = VideoLessonResources.IdRes.lessonInfoLayout;
                                    ConstraintLayout lessonInfoLayout = (ConstraintLayout) view.findViewById(id);
                                    if (lessonInfoLayout != null) {
                                        id = VideoLessonResources.IdRes.lessonMediaView;
                                        SimpleMediaView lessonMediaView = (SimpleMediaView) view.findViewById(id);
                                        if (lessonMediaView != null) {
                                            // Arguments follow the constructor's parameter order,
                                            // not the order of the field declarations. The three
                                            // FrameLayout children are told apart only by
                                            // position, so swapping lessonContentFrame,
                                            // lessonOverlayFrame and lessonBottomFrame would still
                                            // compile but wire the wrong frames.
                                            return new LessonVideoBinding((FrameLayout) view, lessonImage, lessonBuySuccess, lessonContentFrame, lessonOverlayFrame, lessonOffPage, lessonLoading, lessonBottomFrame, lessonInfoLayout, lessonMediaView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed nested check ends here. The message uses the resource name of whichever id
        // was assigned last.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * bind is the only caller, and it calls this only after every view was found. frameLayout2,
     * frameLayout3 and frameLayout4 become contentFrame, overlayFrame and bottomFrame, in that
     * order.
     */
    private LessonVideoBinding(FrameLayout frameLayout, ImageView imageView, BuySuccessView buySuccessView, FrameLayout frameLayout2, FrameLayout frameLayout3, CellOffPageView cellOffPageView, LoadingView loadingView, FrameLayout frameLayout4, ConstraintLayout constraintLayout, SimpleMediaView simpleMediaView) {
        this.rootView = frameLayout;
        this.imageView = imageView;
        this.buySuccessView = buySuccessView;
        this.contentFrame = frameLayout2;
        this.overlayFrame = frameLayout3;
        this.offPageView = cellOffPageView;
        this.loadingView = loadingView;
        this.bottomFrame = frameLayout4;
        this.infoLayout = constraintLayout;
        this.mediaView = simpleMediaView;
    }

    public static LessonVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18676);
        if (proxy.isSupported) {
            return (LessonVideoBinding) proxy.result;
        }
        // The parent is given only so the inflater can create layout params; attachToRoot stays
        // false, so the returned view is the layout root that bind expects.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.lessonVideo, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
