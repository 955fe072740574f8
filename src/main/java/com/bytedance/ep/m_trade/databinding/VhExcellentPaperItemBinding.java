/*
 * Binds one paper cell: a FrameLayout root holding two image-and-caption pairs and a play icon.
 * inflate takes the parent it will live in and passes the root to bind, which must find all five
 * views by id; the first absent one ends the search and its resource name goes into the thrown
 * exception.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.facebook.drawee.view.SimpleDraweeView;

/** View binding of the item_excellent_paper layout (one paper cell of the intro tab's excellent papers). */
public final class VhExcellentPaperItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final SimpleDraweeView firstImage;

  public final TextView firstText;

  public final SimpleDraweeView secondImage;

  public final TextView secondText;

  public final ImageView ivPlay;

  private VhExcellentPaperItemBinding(FrameLayout rootView, SimpleDraweeView firstImage, TextView firstText,
      SimpleDraweeView secondImage, TextView secondText, ImageView ivPlay) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.ivPlay = ivPlay;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VhExcellentPaperItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_item_excellent_paper, parent, false);
    // The root is added by hand because inflating with attachToParent true would return the
    // parent, not the cell's own root that bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so with several views absent the message names the earliest; with
   * only the second text and the play icon missing, it names trade_excellent_paper_second_text.
   */
  public static VhExcellentPaperItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.trade_excellent_paper_first_image;
      SimpleDraweeView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }
      id = R.id.trade_excellent_paper_first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }
      id = R.id.trade_excellent_paper_second_image;
      SimpleDraweeView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }
      id = R.id.trade_excellent_paper_second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }
      id = R.id.trade_excellent_paper_iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }
      // The root is cast to FrameLayout only after every lookup succeeds, so a root of another
      // type surfaces as ClassCastException, never as a missing-id error.
      return new VhExcellentPaperItemBinding((FrameLayout) rootView, firstImage, firstText, secondImage, secondText, ivPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
