/*
 * Binds eleven views of the lesson_detail layout: two ConstraintLayouts, two ImageViews, a
 * ViewStub, four TextViews and a divider. inflate adds the layout straight into a required parent
 * and then binds from that parent, so the parent itself becomes the binding's root. bind looks the
 * views up in a fixed order and throws on the first one missing, and each static method first lets
 * PatchProxy supply a result that replaces its own body when marked supported.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Objects;

public final class LessonDetailBinding implements ViewBinding {
  /**
   * Static hook for this class's PatchProxy calls, never assigned in this class.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Typed as a plain View because inflate binds from the caller's parent, not from a root created
   * from the layout.
   */
  private final View rootView;

  public final ConstraintLayout topLayout;

  public final ConstraintLayout bottomLayout;

  public final ImageView leftImage;

  public final ImageView rightImage;

  public final ViewStub stub;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView tagView;

  public final TextView priceView;

  public final View divider;

  private LessonDetailBinding(View rootView, ConstraintLayout topLayout,
      ConstraintLayout bottomLayout, ImageView leftImage, ImageView rightImage, ViewStub stub,
      TextView titleView, TextView subtitleView, TextView tagView, TextView priceView,
      View divider) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.stub = stub;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.tagView = tagView;
    this.priceView = priceView;
    this.divider = divider;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LessonDetailBinding bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18731);
    if (proxyResult.isSupported) {
      return (LessonDetailBinding)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // id tracks the current lookup; a break skips the constructor and reports that id's resource
    // name.
    missingId:
    {
      id = R.id.cl_top;
      ConstraintLayout topLayout = rootView.findViewById(R.id.cl_top);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout bottomLayout = rootView.findViewById(R.id.cl_bottom);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView leftImage = rootView.findViewById(R.id.iv_left);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView rightImage = rootView.findViewById(R.id.iv_right);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.view_stub;
      ViewStub stub = rootView.findViewById(R.id.view_stub);
      if (stub == null) {
        break missingId;
      }

      id = R.id.tv_detail_title;
      TextView titleView = rootView.findViewById(R.id.tv_detail_title);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_detail_subtitle;
      TextView subtitleView = rootView.findViewById(R.id.tv_detail_subtitle);
      if (subtitleView == null) {
        break missingId;
      }

      // tagView is bound to the view whose id is tv_primary.
      id = R.id.tv_primary;
      TextView tagView = rootView.findViewById(R.id.tv_primary);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tv_detail_price;
      TextView priceView = rootView.findViewById(R.id.tv_detail_price);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View divider = rootView.findViewById(R.id.view_divider);
      if (divider == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View whose subtree holds all eleven ids can be
      // bound.
      return new LessonDetailBinding(rootView, topLayout, bottomLayout, leftImage, rightImage, stub,
          titleView, subtitleView, tagView, priceView, divider);
    }
    // getResourceName gives the package-qualified name, for instance the one for cl_top when the
    // very first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonDetailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent}, null, patchRedirect, true, 18730);
    if (proxyResult.isSupported) {
      return (LessonDetailBinding)proxyResult.result;
    }
    // A null parent throws NullPointerException with message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument inflate attaches the inflated views to it and
    // returns parent.
    inflater.inflate(R.layout.lesson_detail, parent);
    // findViewById searches parent's whole subtree, so any earlier child of parent carrying one of
    // these ids would be found first.
    return bind(parent);
  }
}
