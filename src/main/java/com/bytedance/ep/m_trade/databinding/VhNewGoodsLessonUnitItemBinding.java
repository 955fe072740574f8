/*
 * Binds a lesson unit row: a ConstraintLayout root holding three TextViews and an ImageView.
 * inflate takes its layout from TradeResources.LayoutIds and passes the root to bind, which looks
 * the four views up in a fixed order and builds the binding only when all exist, otherwise
 * throwing with the resource name of the first one missing.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.m_trade.TradeResources;

/** View binding of a lesson unit row (trade_lesson_unit_item: serial number, title, lesson count, the expand arrow). */
public final class VhNewGoodsLessonUnitItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView tvLessonUnitSerialNumber;

  public final TextView tvLessonUnitTitle;

  public final TextView tvLessonUnitCount;

  public final ImageView sdvLessonUnitScalingButton;

  private VhNewGoodsLessonUnitItemBinding(ConstraintLayout rootView, TextView tvLessonUnitSerialNumber, TextView tvLessonUnitTitle, TextView tvLessonUnitCount, ImageView sdvLessonUnitScalingButton) {
    this.rootView = rootView;
    this.tvLessonUnitSerialNumber = tvLessonUnitSerialNumber;
    this.tvLessonUnitTitle = tvLessonUnitTitle;
    this.tvLessonUnitCount = tvLessonUnitCount;
    this.sdvLessonUnitScalingButton = sdvLessonUnitScalingButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parentless overload leaves the root unattached, and with no parent the root's layout_
   * attributes are not turned into layout params.
   */
  public static VhNewGoodsLessonUnitItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhNewGoodsLessonUnitItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(TradeResources.LayoutIds.lessonUnitItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhNewGoodsLessonUnitItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_lesson_unit_serial_number;
      TextView tvLessonUnitSerialNumber = rootView.findViewById(id);
      if (tvLessonUnitSerialNumber == null) {
        break missingId;
      }
      id = R.id.tv_lesson_unit_title;
      TextView tvLessonUnitTitle = rootView.findViewById(id);
      if (tvLessonUnitTitle == null) {
        break missingId;
      }
      id = R.id.tv_lesson_unit_count;
      TextView tvLessonUnitCount = rootView.findViewById(id);
      if (tvLessonUnitCount == null) {
        break missingId;
      }
      // sdvLessonUnitScalingButton is typed as a plain ImageView here; a view with this id of an
      // unrelated type fails the assignment with ClassCastException, not the missing-id path.
      id = R.id.sdv_lesson_unit_scaling_button;
      ImageView sdvLessonUnitScalingButton = rootView.findViewById(id);
      if (sdvLessonUnitScalingButton == null) {
        break missingId;
      }
      // Reached only when all four lookups returned views; the root cast to ConstraintLayout comes
      // last, so a wrong root type is reported only after the children were found.
      return new VhNewGoodsLessonUnitItemBinding((ConstraintLayout) rootView, tvLessonUnitSerialNumber, tvLessonUnitTitle, tvLessonUnitCount, sdvLessonUnitScalingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
