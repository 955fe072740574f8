/*
 * Binds a Lottie animation, a LinearLayout container and a text view from the lesson_status
 * layout, whose root must be a ConstraintLayout. Both inflate overloads end in bind, which checks
 * the three ids in order and throws on the first one absent. Each static method returns
 * PatchProxy's result instead of running its own body whenever that result is marked supported.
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
import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class LessonStatusBinding implements ViewBinding {
  /**
   * Static hook for the PatchProxy calls below; never assigned in this class.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  public final LottieAnimationView animation;

  public final LinearLayout container;

  public final TextView textView;

  private LessonStatusBinding(ConstraintLayout rootView, LottieAnimationView animation,
      LinearLayout container, TextView textView) {
    this.rootView = rootView;
    this.animation = animation;
    this.container = container;
    this.textView = textView;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  /**
   * Delegates with a null parent and no attach, leaving the root detached without container layout
   * params.
   */
  public static LessonStatusBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18718);
    if (proxyResult.isSupported) {
      return (LessonStatusBinding)proxyResult.result;
    }
    return inflate(inflater, null, false);
  }

  public static LessonStatusBinding bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18719);
    if (proxyResult.isSupported) {
      return (LessonStatusBinding)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // id names the lookup in progress; breaking out skips the constructor and throws with that
    // id's resource name.
    missingId:
    {
      id = R.id.lottie_animation;
      LottieAnimationView animation = rootView.findViewById(R.id.lottie_animation);
      if (animation == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout container = rootView.findViewById(R.id.ll_container);
      if (container == null) {
        break missingId;
      }

      // textView is the view with id tv_tag.
      id = R.id.tv_tag;
      TextView textView = rootView.findViewById(R.id.tv_tag);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new LessonStatusBinding((ConstraintLayout) rootView, animation, container, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonStatusBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18717);
    if (proxyResult.isSupported) {
      return (LessonStatusBinding)proxyResult.result;
    }
    // attachToRoot is false, so the call returns the status root itself for bind; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.lesson_status, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
