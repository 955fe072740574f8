/*
 * Gives typed access to one teacher-work item: its avatar image, play icon and name text. The
 * inflate methods build the layout and always finish through bind, and bind can also take a view
 * that is already inflated. Bind either returns a binding with all three views found, or throws
 * naming the first view it could not find.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.facebook.drawee.view.SimpleDraweeView;

/** View binding of the trade_vh_teacher_work layout (the trade introduction tab). */
public final class ItemTeacherWorkBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleDraweeView avatarImage;

  public final ImageView ivPlay;

  public final TextView nameText;

  private ItemTeacherWorkBinding(LinearLayout rootView, SimpleDraweeView avatarImage, ImageView ivPlay, TextView nameText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.ivPlay = ivPlay;
    this.nameText = nameText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTeacherWorkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTeacherWorkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the returned root is added at most once; passing
    // true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.trade_vh_teacher_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTeacherWorkBinding bind(View rootView) {
    int id;
    // The labeled block acts as a single exit: any null result breaks out with id still holding
    // the id that was just searched, which feeds the error message after the block.
    missingId: {
      id = R.id.trade_teacher_work_avatar_image;
      SimpleDraweeView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.trade_teacher_work_iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.trade_teacher_work_name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The root itself is not looked up by id; it is cast directly, so it must be a LinearLayout.
      return new ItemTeacherWorkBinding((LinearLayout) rootView, avatarImage, ivPlay, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
