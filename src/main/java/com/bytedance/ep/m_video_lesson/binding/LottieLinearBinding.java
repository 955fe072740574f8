/*
 * Binds the lottieLinear layout: a ConstraintLayout root with a required LottieAnimationView,
 * LinearLayout and TextView, held in final public fields. bind checks the three children in a
 * fixed order, throws NullPointerException naming the first missing id, and otherwise calls the
 * private constructor; both inflate overloads end in bind. Each public static method returns the
 * PatchProxy.proxy result instead of running its body when isSupported is set.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class LottieLinearBinding implements ViewBinding {
    /**
     * Static value passed with a null instance to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    public final LottieAnimationView animationView;
    public final LinearLayout linearLayout;
    private final ConstraintLayout rootView;
    public final TextView textView;

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return getRootView();
    }

    public static LottieLinearBinding inflate(LayoutInflater layoutInflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater}, null, patchRedirect, true, 18693);
        if (proxy.isSupported) {
            return (LottieLinearBinding) proxy.result;
        }
        // Same as inflating with a null parent and attachToParent false.
        return inflate(layoutInflater, null, false);
    }

    public static LottieLinearBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 18694);
        if (proxy.isSupported) {
            return (LottieLinearBinding) proxy.result;
        }
        // Lookup order is animation, then linear layout, then text; a miss stops the search at
        // that view.
        int id = VideoLessonResources.IdRes.lottieLinearAnimation;
        LottieAnimationView lottieLinearAnimation = (LottieAnimationView) view.findViewById(id);
        if (lottieLinearAnimation != null) {
            int linearLayoutId = VideoLessonResources.IdRes.lottieLinearLayout;
            LinearLayout lottieLinearLayout = (LinearLayout) view.findViewById(linearLayoutId);
            if (lottieLinearLayout != null) {
                int textViewId = VideoLessonResources.IdRes.lottieLinearText;
                TextView lottieLinearText = (TextView) view.findViewById(textViewId);
                if (lottieLinearText != null) {
                    // Casts the root to ConstraintLayout. The argument order matches the
                    // constructor: animation, layout, text.
                    return new LottieLinearBinding((ConstraintLayout) view, lottieLinearAnimation, lottieLinearLayout, lottieLinearText);
                }
                // The text view was the first miss; copying its id into id makes the exception
                // name it.
                id = textViewId;
            } else {
                // The linear layout was the first miss, so its id is reported and the text view is
                // never looked up.
                id = linearLayoutId;
            }
        }
        // If the animation view is missing, id still holds its id from the first assignment.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    private LottieLinearBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, LinearLayout linearLayout, TextView textView) {
        this.rootView = constraintLayout;
        this.animationView = lottieAnimationView;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }

    public static LottieLinearBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, Byte.valueOf(attachToParent ? (byte) 1 : 0)}, null, patchRedirect, true, 18695);
        if (proxy.isSupported) {
            return (LottieLinearBinding) proxy.result;
        }
        // attachToRoot stays false so the returned view is the layout root that bind expects.
        // Attaching, when requested, is done once by addView on a viewGroup that must be non-null.
        View inflate = layoutInflater.inflate(VideoLessonResources.LayoutRes.lottieLinear, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
