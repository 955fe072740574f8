/*
 * Binds nine child views of the lesson_item_2 layout (two images, a Lottie animation, a
 * LinearLayout container and five text views) under a ConstraintLayout root. The one-argument
 * inflate delegates to the three-argument form, which inflates without attaching, adds the root to
 * parent only on request, and then calls bind. bind fetches the views in declaration order and
 * throws a NullPointerException naming the first id it cannot find. Every static method lets
 * PatchProxy answer first and returns that result in place of its own body when it is marked
 * supported.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class LessonItemBinding2 implements ViewBinding {
  /**
   * Static hook shared by the three PatchProxy calls below; this class never sets it.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Kept as ConstraintLayout so getRootView can expose the concrete type while getRoot satisfies
   * ViewBinding with a View.
   */
  private final ConstraintLayout rootView;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final LottieAnimationView animation;

  public final LinearLayout container;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView priceView;

  public final TextView tagView;

  public final TextView actionView;

  private LessonItemBinding2(ConstraintLayout rootView, ImageView firstImage, ImageView secondImage,
      LottieAnimationView animation, LinearLayout container, TextView titleView,
      TextView subtitleView, TextView priceView, TextView tagView, TextView actionView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.animation = animation;
    this.container = container;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.priceView = priceView;
    this.tagView = tagView;
    this.actionView = actionView;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  /**
   * Same as inflate(inflater, null, false): the root is created detached, with no container layout
   * params.
   */
  public static LessonItemBinding2 inflate(LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18705);
    if (proxyResult.isSupported) {
      return (LessonItemBinding2)proxyResult.result;
    }
    return inflate(inflater, null, false);
  }

  public static LessonItemBinding2 bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18706);
    if (proxyResult.isSupported) {
      return (LessonItemBinding2)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // id is reassigned before each of the nine lookups, so breaking out always reports the id that
    // just failed.
    missingId:
    {
      id = R.id.iv_first;
      ImageView firstImage = rootView.findViewById(R.id.iv_first);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.iv_second;
      ImageView secondImage = rootView.findViewById(R.id.iv_second);
      if (secondImage == null) {
        break missingId;
      }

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

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(R.id.tv_title);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitleView = rootView.findViewById(R.id.tv_subtitle);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceView = rootView.findViewById(R.id.tv_price);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tagView = rootView.findViewById(R.id.tv_tag);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView actionView = rootView.findViewById(R.id.tv_action);
      if (actionView == null) {
        break missingId;
      }

      // The cast needs the bound view to be a ConstraintLayout; any other type fails with
      // ClassCastException.
      return new LessonItemBinding2((ConstraintLayout) rootView, firstImage, secondImage, animation,
          container, titleView, subtitleView, priceView, tagView, actionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The boolean is boxed as Byte 1 or 0 so it fits the Object argument array.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18707);
    if (proxyResult.isSupported) {
      return (LessonItemBinding2)proxyResult.result;
    }
    // Inflating against parent without attaching yields the item's own root along with
    // parent-derived layout params.
    View root = inflater.inflate(R.layout.lesson_item_2, parent, false);
    if (attachToParent) {
      // The manual attach keeps root as the value handed to bind; with attachToParent true and a
      // null parent, addView throws.
      parent.addView(root);
    }
    return bind(root);
  }
}
