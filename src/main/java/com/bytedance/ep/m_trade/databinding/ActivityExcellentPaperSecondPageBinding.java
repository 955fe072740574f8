/*
 * Binds the excellent-papers second page, where the only view it looks up is the back button.
 * Inflate produces the layout and bind checks that the button exists before wrapping the root. The
 * activity wires its back action through backButton.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the activity_excellent_paper_second_page layout (the back button over the papers' list). */
public final class ActivityExcellentPaperSecondPageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView backButton;

  private ActivityExcellentPaperSecondPageBinding(LinearLayout rootView, ImageView backButton) {
    this.rootView = rootView;
    this.backButton = backButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityExcellentPaperSecondPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityExcellentPaperSecondPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then calling addView, gives the same result as attaching during
    // inflation, but keeps the parent optional when attachToParent is false.
    View root = inflater.inflate(R.layout.trade_activity_excellent_paper_second_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityExcellentPaperSecondPageBinding bind(View rootView) {
    int id;
    // With a single lookup, the labeled block has one way out early: a missing back button skips
    // the return and reaches the throw.
    missingId: {
      id = R.id.trade_back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }
      return new ActivityExcellentPaperSecondPageBinding((LinearLayout) rootView, backButton);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
