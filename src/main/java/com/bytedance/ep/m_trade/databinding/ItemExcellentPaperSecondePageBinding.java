/*
 * Binds one paper card of the excellent-papers second page: cover image, play button, price text,
 * name text and avatar image. Bind finds the five views in that order and wraps them only if all
 * of them exist. Adapters can create cards through inflate with a parent, or bind a view that is
 * already inflated.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.facebook.drawee.view.SimpleDraweeView;

/** View binding of the item_excellent_paper_seconde_page layout (one paper card of the excellent papers' second page). */
public final class ItemExcellentPaperSecondePageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleDraweeView paperCover;

  public final ImageView playBtn;

  public final TextView priceText;

  public final TextView nameText;

  public final SimpleDraweeView avatarImage;

  private ItemExcellentPaperSecondePageBinding(LinearLayout rootView, SimpleDraweeView paperCover, ImageView playBtn,
      TextView priceText, TextView nameText, SimpleDraweeView avatarImage) {
    this.rootView = rootView;
    this.paperCover = paperCover;
    this.playBtn = playBtn;
    this.priceText = priceText;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is declared here, so every caller that inflates must supply the
   * parent and the attach flag.
   */
  public static ItemExcellentPaperSecondePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_item_excellent_paper_seconde_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemExcellentPaperSecondePageBinding bind(View rootView) {
    int id;
    // Each of the five lookups sets id before searching, so whichever is missing first, for
    // example the price text, is the one named in the exception.
    missingId: {
      id = R.id.trade_paper_cover;
      SimpleDraweeView paperCover = rootView.findViewById(id);
      if (paperCover == null) {
        break missingId;
      }
      id = R.id.trade_paper_play_btn;
      ImageView playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }
      id = R.id.trade_paper_price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }
      id = R.id.trade_paper_name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.trade_paper_avatar_image;
      SimpleDraweeView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }
      // The constructor receives the views in lookup order, and the root must be a LinearLayout
      // for the cast to succeed.
      return new ItemExcellentPaperSecondePageBinding((LinearLayout) rootView, paperCover, playBtn, priceText, nameText, avatarImage);
    }
    // Any missing view ends here in a NullPointerException whose message carries the resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
