/*
 * Binds the teacher section: a LinearLayout root holding the teacher card, an authentication row,
 * a find-more label, a works title, a FixedVerticalScrollLayout and the works RecyclerView.
 * inflate inflates the layout and passes its root to bind, which looks up the six views in a fixed
 * order, reusing id so that the exception names the first one absent, and builds the binding only
 * when all are found.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.m_trade.detail.introduction.view.TeacherInfoView;
import com.bytedance.ep.uikit.widget.FixedVerticalScrollLayout;

/** View binding of the vh_selection_teacher_info layout (the trade introduction tab's teacher section). */
public final class VhSelectionTeacherInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TeacherInfoView teacherCard;

  public final LinearLayout authenticationLayout;

  public final TextView tvFindMore;

  public final TextView tvTeacherWorks;

  public final FixedVerticalScrollLayout fvsTeacherWorks;

  public final RecyclerView rvTeacherWorks;

  private VhSelectionTeacherInfoBinding(LinearLayout rootView, TeacherInfoView teacherCard,
      LinearLayout authenticationLayout, TextView tvFindMore, TextView tvTeacherWorks,
      FixedVerticalScrollLayout fvsTeacherWorks, RecyclerView rvTeacherWorks) {
    this.rootView = rootView;
    this.teacherCard = teacherCard;
    this.authenticationLayout = authenticationLayout;
    this.tvFindMore = tvFindMore;
    this.tvTeacherWorks = tvTeacherWorks;
    this.fvsTeacherWorks = fvsTeacherWorks;
    this.rvTeacherWorks = rvTeacherWorks;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhSelectionTeacherInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhSelectionTeacherInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vh_selection_teacher_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhSelectionTeacherInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.trade_selection_teacher_card;
      // The card is typed as TeacherInfoView, so the layout must declare that class for this id; a
      // plain view there fails with ClassCastException rather than the missing-id exception.
      TeacherInfoView teacherCard = rootView.findViewById(id);
      if (teacherCard == null) {
        break missingId;
      }

      id = R.id.trade_selection_teacher_authentication_layout;
      LinearLayout authenticationLayout = rootView.findViewById(id);
      if (authenticationLayout == null) {
        break missingId;
      }

      id = R.id.trade_selection_teacher_tv_find_more;
      TextView tvFindMore = rootView.findViewById(id);
      if (tvFindMore == null) {
        break missingId;
      }

      id = R.id.trade_selection_teacher_tv_works;
      TextView tvTeacherWorks = rootView.findViewById(id);
      if (tvTeacherWorks == null) {
        break missingId;
      }

      id = R.id.trade_selection_teacher_fvs_works;
      // bind requires both this FixedVerticalScrollLayout and the RecyclerView below, so a layout
      // with only the list cannot be bound.
      FixedVerticalScrollLayout fvsTeacherWorks = rootView.findViewById(id);
      if (fvsTeacherWorks == null) {
        break missingId;
      }

      id = R.id.trade_selection_teacher_rv_works;
      RecyclerView rvTeacherWorks = rootView.findViewById(id);
      if (rvTeacherWorks == null) {
        break missingId;
      }

      // Each field is final and set once here; the binding keeps these references and never
      // queries the tree again, so views swapped into the layout later are not seen.
      return new VhSelectionTeacherInfoBinding((LinearLayout) rootView, teacherCard,
          authenticationLayout, tvFindMore, tvTeacherWorks, fvsTeacherWorks, rvTeacherWorks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
