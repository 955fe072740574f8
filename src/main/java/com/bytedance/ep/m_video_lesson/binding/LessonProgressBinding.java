/*
 * Binds the lesson_progress layout's image, Lottie animation and SaveProgressBar after inflating
 * that layout straight into a caller-given parent. bind requires all three ids and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.ep.uikit.base.SaveProgressBar;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Objects;

public final class LessonProgressBinding implements ViewBinding {
  /**
   * Static hook for this class's PatchProxy calls; nothing here assigns it.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * A plain View, since inflate binds from the caller's parent rather than from a root created
   * here.
   */
  private final View rootView;

  public final ImageView imageView;

  public final LottieAnimationView animation;

  public final SaveProgressBar progressBar;

  private LessonProgressBinding(View rootView, ImageView imageView, LottieAnimationView animation,
      SaveProgressBar progressBar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.animation = animation;
    this.progressBar = progressBar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LessonProgressBinding bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18759);
    if (proxyResult.isSupported) {
      return (LessonProgressBinding)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // id records the lookup underway, so when only the bar is absent the throw reports
    // save_progress_bar's resource name.
    missingId:
    {
      id = R.id.iv_progress;
      ImageView imageView = rootView.findViewById(R.id.iv_progress);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lottie_progress;
      LottieAnimationView animation = rootView.findViewById(R.id.lottie_progress);
      if (animation == null) {
        break missingId;
      }

      id = R.id.save_progress_bar;
      SaveProgressBar progressBar = rootView.findViewById(R.id.save_progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      // The root is not cast, so any View whose subtree holds the three ids can be bound.
      return new LessonProgressBinding(rootView, imageView, animation, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonProgressBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent}, null, patchRedirect, true, 18760);
    if (proxyResult.isSupported) {
      return (LessonProgressBinding)proxyResult.result;
    }
    // parent is mandatory; null fails here with message "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent; bind then searches parent's whole subtree, so
    // existing children with the same ids would match first.
    inflater.inflate(R.layout.lesson_progress, parent);
    return bind(parent);
  }
}
