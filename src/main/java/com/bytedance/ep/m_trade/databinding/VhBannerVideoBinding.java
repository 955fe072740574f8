/*
 * Binds the banner video item: an image behind the player, the container a video view is placed
 * into, a cover image shown before playback, and the play button. Inflate builds the item and
 * defers to bind, which searches the four ids in that order and stores the views in final fields.
 * Playback code can put the player into videoViewContainer and use beforePlayCoverImage and
 * btnPlay around the start of playback.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.facebook.drawee.view.SimpleDraweeView;

/** View binding of the trade_banner_video_item layout (the goods page's banner video: its blurred backdrop, player container, cover and play button). */
public final class VhBannerVideoBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * This field holds the view with the id trade_banner_video_blur, which is the first one bind
   * looks up.
   */
  public final SimpleDraweeView avatarView;

  public final FrameLayout videoViewContainer;

  public final SimpleDraweeView beforePlayCoverImage;

  public final ImageView btnPlay;

  private VhBannerVideoBinding(FrameLayout rootView, SimpleDraweeView avatarView, FrameLayout videoViewContainer,
      SimpleDraweeView beforePlayCoverImage, ImageView btnPlay) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.videoViewContainer = videoViewContainer;
    this.beforePlayCoverImage = beforePlayCoverImage;
    this.btnPlay = btnPlay;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VhBannerVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhBannerVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The item is attached only through addView below, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.trade_banner_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhBannerVideoBinding bind(View rootView) {
    int id;
    // A missing view at any step breaks out with id set to that step's resource, so the exception
    // reports the earliest failure in the order blur, container, cover, play.
    missingId: {
      id = R.id.trade_banner_video_blur;
      SimpleDraweeView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.trade_banner_video_container;
      FrameLayout videoViewContainer = rootView.findViewById(id);
      if (videoViewContainer == null) {
        break missingId;
      }

      id = R.id.trade_banner_video_cover;
      SimpleDraweeView beforePlayCoverImage = rootView.findViewById(id);
      if (beforePlayCoverImage == null) {
        break missingId;
      }

      id = R.id.trade_banner_video_play;
      ImageView btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast fails even though all four children were
      // found.
      return new VhBannerVideoBinding((FrameLayout) rootView, avatarView, videoViewContainer, beforePlayCoverImage, btnPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
