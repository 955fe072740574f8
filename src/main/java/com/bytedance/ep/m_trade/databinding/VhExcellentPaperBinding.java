/*
 * Binds a section made of a LinearLayout root holding a header view and a RecyclerView. bind looks
 * both up in order, wraps the header in VhExcellentPaperHeaderBinding, and builds the binding only
 * when both were found; the inflate overloads inflate the layout and hand its root to bind.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the vh_excellent_paper layout (the intro tab's excellent papers grid). */
public final class VhExcellentPaperBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final VhExcellentPaperHeaderBinding headerBinding;

  public final RecyclerView rvExcellentPaper;

  private VhExcellentPaperBinding(LinearLayout rootView, VhExcellentPaperHeaderBinding headerBinding,
      RecyclerView rvExcellentPaper) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.rvExcellentPaper = rvExcellentPaper;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhExcellentPaperBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhExcellentPaperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_vh_excellent_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhExcellentPaperBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.trade_excellent_paper_header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header's bind casts the found view to TextView, so a header of another type ends here
      // with a ClassCastException, not the missing-view exception.
      VhExcellentPaperHeaderBinding headerBinding = VhExcellentPaperHeaderBinding.bind(header);

      id = R.id.trade_rv_excellent_paper;
      RecyclerView rvExcellentPaper = rootView.findViewById(id);
      if (rvExcellentPaper == null) {
        break missingId;
      }

      return new VhExcellentPaperBinding((LinearLayout) rootView, headerBinding, rvExcellentPaper);
    }
    // id still holds the last id tried, so with both views absent the message names the header's
    // id, the first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
