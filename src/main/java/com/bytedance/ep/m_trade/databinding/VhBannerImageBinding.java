/*
 * Binds one banner picture item that holds two BannerDraweeView children, left and right, inside a
 * FrameLayout root. Inflate creates the item and bind resolves both image views, which the banner
 * code then loads through the stored fields.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.m_trade.detail.banner.BannerDraweeView;

/** View binding of the vh_banner_image layout (one picture of the goods page's banner over its blurred copy). */
public final class VhBannerImageBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final BannerDraweeView leftImageView;

  public final BannerDraweeView rightImageView;

  private VhBannerImageBinding(FrameLayout rootView, BannerDraweeView leftImageView, BannerDraweeView rightImageView) {
    this.rootView = rootView;
    this.leftImageView = leftImageView;
    this.rightImageView = rightImageView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VhBannerImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhBannerImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater apply FrameLayout-suitable params
    // from the parent, while the caller decides whether the item is added.
    View root = inflater.inflate(R.layout.vh_banner_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhBannerImageBinding bind(View rootView) {
    int id;
    // The left image is searched first, so when both images are absent the message names the left
    // one.
    missingId: {
      id = R.id.trade_banner_left_image;
      BannerDraweeView leftImageView = rootView.findViewById(id);
      if (leftImageView == null) {
        break missingId;
      }

      id = R.id.trade_banner_right_image;
      BannerDraweeView rightImageView = rootView.findViewById(id);
      if (rightImageView == null) {
        break missingId;
      }

      // The cast requires the item's root to be a FrameLayout.
      return new VhBannerImageBinding((FrameLayout) rootView, leftImageView, rightImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
