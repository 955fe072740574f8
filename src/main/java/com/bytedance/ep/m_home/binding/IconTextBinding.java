/*
 * Wraps the icon-and-caption layout as a binding with two ImageViews and one TextView below a
 * ConstraintLayout root. inflate creates the views and then calls bind. bind resolves each child
 * by id and throws if any of them is absent. All static methods defer to a PatchProxy result
 * whenever that result reports support.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class IconTextBinding implements ViewBinding {
  /**
   * Handed to each PatchProxy.proxy call below. It is never set in this class.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final ConstraintLayout rootView;
  public final ImageView firstIcon;
  public final ImageView secondIcon;
  public final TextView captionText;

  private IconTextBinding(ConstraintLayout paramConstraintLayout, ImageView paramImageView1, ImageView paramImageView2, TextView paramTextView)
  {
    this.rootView = paramConstraintLayout;
    this.firstIcon = paramImageView1;
    this.secondIcon = paramImageView2;
    this.captionText = paramTextView;
  }

  public ConstraintLayout getRootLayout() { return this.rootView; }

  @Override
  public View getRoot() { return (View)getRootLayout(); }

  public static IconTextBinding inflate(LayoutInflater paramLayoutInflater)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater }, null, patchRedirect, true, 12298);
    // Same as calling the three-argument inflate with a null parent and false.
    return proxyResult.isSupported ? (IconTextBinding)proxyResult.result : inflate(paramLayoutInflater, null, false);
  }
  
  public static IconTextBinding bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12299);
    if (proxyResult.isSupported)
      return (IconTextBinding)proxyResult.result; 
    // The checks run firstIcon, secondIcon, captionText in that order. The first one that returns
    // null stops the chain, and i keeps that view's id for the error message.
    int i = HomeResource.HomeIds.firstIcon;
    ImageView firstIcon = (ImageView)paramView.findViewById(i);
    if (firstIcon != null)
    {
      i = HomeResource.HomeIds.secondIcon;
      ImageView secondIcon = (ImageView)paramView.findViewById(i);
      if (secondIcon != null)
      {
        i = HomeResource.HomeIds.captionText;
        TextView captionText = (TextView)paramView.findViewById(i);
        if (captionText != null)
          return new IconTextBinding((ConstraintLayout)paramView, firstIcon, secondIcon, captionText);
      } 
    } 
    // Reached only when a lookup returned null. The message is the fixed prefix joined to the
    // resource name of the missing id.
    String missingId = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static IconTextBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, patchRedirect, true, 12297);
    if (proxyResult.isSupported)
      return (IconTextBinding)proxyResult.result; 
    // Inflates without attaching so the parent's layout params still apply. A true paramBoolean
    // with a null parent fails at addView.
    View root = paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.iconText, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(root); 
    return bind(root);
  }
}
