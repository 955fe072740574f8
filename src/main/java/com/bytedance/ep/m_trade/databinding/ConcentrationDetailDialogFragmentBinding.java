/*
 * Wraps the selection-details sheet's layout for a dialog fragment, exposing only its root. Both
 * inflate methods end in bind, which does no child lookup.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the trade_concentration_detail_dialog_fragment layout (the selection details sheet); it binds no view of its own. */
public final class ConcentrationDetailDialogFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  private ConcentrationDetailDialogFragmentBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConcentrationDetailDialogFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConcentrationDetailDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_concentration_detail_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConcentrationDetailDialogFragmentBinding bind(View rootView) {
    // Because nothing is searched for, this bind never throws the missing-view error; the only
    // thing that can fail is the cast, if the root is not a LinearLayout.
    return new ConcentrationDetailDialogFragmentBinding((LinearLayout) rootView);
  }
}
