/*
 * Creates float ObjectAnimators that move a View along x or y or turn it, from a start value to an
 * end value. Each factory first hands its arguments to PatchProxy.proxy with the shared
 * changeRedirect and returns the proxy's result when isSupported is set; otherwise it builds the
 * animator itself. The animators come back unstarted, so the caller sets duration and listeners
 * and calls start().
 */
package com.bytedance.ep.uikit.gesture;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Some animator functions
 */
public class GestureAnimators {
    public static Animator createTranslationXAnimator(View target, float startValue, float endValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, new Float(startValue), new Float(endValue)}, null, changeRedirect, true, 30062);
        if (result.isSupported) {
            return (Animator) result.result;
        }
        // The property name resolves to the View's setTranslationX setter, so the values are pixel
        // offsets from the layout position.
        return ObjectAnimator.ofFloat(target, "translationX",
                new float[]{startValue, endValue});
    }

    public static Animator createTranslationYAnimator(View target, float startValue, float endValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, new Float(startValue), new Float(endValue)}, null, changeRedirect, true, 30059);
        if (result.isSupported) {
            return (Animator) result.result;
        }
        return ObjectAnimator.ofFloat(target, "translationY",
                new float[]{startValue, endValue});
    }

    public static Animator createRotationAnimator(View target, float startValue, float endValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, new Float(startValue), new Float(endValue)}, null, changeRedirect, true, 30060);
        if (result.isSupported) {
            return (Animator) result.result;
        }
        return ObjectAnimator.ofFloat(target, "rotation",
                new float[]{startValue, endValue});
    }

    public static ChangeQuickRedirect changeRedirect;
}
