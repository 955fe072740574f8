/*
 * Binds the text-only layout, a ConstraintLayout root with one required label. inflate builds the
 * view and calls bind. bind checks the label and stores the same root as both rootView and
 * container. Both inflate overloads and bind let PatchProxy supply the result first, when that
 * result reports support.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TextOnlyBinding implements ViewBinding {
  /**
   * Passed to every PatchProxy.proxy call in this class. Nothing here sets it.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final ConstraintLayout rootView;
  public final TextView labelText;
  /**
   * The same object as rootView, because bind passes the root for both fields.
   */
  public final ConstraintLayout container;

  private TextOnlyBinding(ConstraintLayout paramConstraintLayout1, TextView paramTextView, ConstraintLayout paramConstraintLayout2)
  {
    this.rootView = paramConstraintLayout1;
    this.labelText = paramTextView;
    this.container = paramConstraintLayout2;
  }

  public ConstraintLayout getRootLayout() { return this.rootView; }

  @Override
  public View getRoot() { return (View)getRootLayout(); }

  public static TextOnlyBinding inflate(LayoutInflater paramLayoutInflater)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater }, null, patchRedirect, true, 12267);
    // Forwards to the three-argument inflate with a null parent and false.
    return proxyResult.isSupported ? (TextOnlyBinding)proxyResult.result : inflate(paramLayoutInflater, null, false);
  }
  
  public static TextOnlyBinding bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12268);
    if (proxyResult.isSupported)
      return (TextOnlyBinding)proxyResult.result; 
    int i = HomeResource.HomeIds.labelText;
    TextView labelText = (TextView)paramView.findViewById(i);
    // With a single child there is no chain of checks: a missing labelText throws at once, naming
    // its resource id.
    if (labelText == null)
    {
      String missingId = paramView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } 
    // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is of
    // another type.
    return new TextOnlyBinding((ConstraintLayout)paramView, labelText, (ConstraintLayout)paramView);
  }

  public static TextOnlyBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, patchRedirect, true, 12266);
    if (proxyResult.isSupported)
      return (TextOnlyBinding)proxyResult.result; 
    // The parent only supplies layout params here. A true paramBoolean with a null parent fails at
    // the addView call below.
    View root = paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.textOnly, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(root); 
    return bind(root);
  }
}
