/*
 * Binds the lesson_info_item layout: a ConstraintLayout root holding two LinearLayouts and four
 * TextViews, exposed as public final fields. The inflate methods follow the other bindings: a
 * patch proxy check first, then inflation with the parent used only for layout params, an optional
 * attach, then bind. bind looks up every child by id and fails naming the first one absent.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class LessonInfoItemBinding implements ViewBinding {
  /**
   * Shared by every method here; each passes it to PatchProxy.proxy, whose result short-circuits
   * the method when isSupported is set.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  private LessonInfoItemBinding(ConstraintLayout rootView, LinearLayout firstLayout,
      LinearLayout secondLayout, TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static LessonInfoItemBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15908);
    if (result.isSupported) {
      return (LessonInfoItemBinding) result.result;
    }
    return inflate(inflater, null, false);
  }

  public static LessonInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent travels as a Byte of 1 or 0 inside the Object argument array.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15907);
    if (result.isSupported) {
      return (LessonInfoItemBinding) result.result;
    }
    // With attachToParent true, parent must be non-null or the addView below throws.
    View root = inflater.inflate(R.layout.lesson_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LessonInfoItemBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15909);
    if (result.isSupported) {
      return (LessonInfoItemBinding) result.result;
    }
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each null lookup breaks out of this block; the method returns from inside it only when all
    // six views are found.
    missingId: {
      // Lookups run in field order, so with both layouts present but first_text absent, the break
      // leaves id at R.id.first_text.
      id = R.id.first_layout;
      LinearLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = rootView.findViewById(id);
      if (fourthText == null) {
        break missingId;
      }

      return new LessonInfoItemBinding((ConstraintLayout) rootView, firstLayout, secondLayout,
          firstText, secondText, thirdText, fourthText);
    }
    // getResourceName turns the id into its package:type/entry form, which becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
