/*
 * Binds the image card layout: a drawee image and an icon inside a ConstraintLayout root. inflate
 * creates the tree and hands it to bind. bind checks both children and returns an instance only
 * when both are present. Every static method first asks PatchProxy and returns its result when
 * that result reports support.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageCardBinding implements ViewBinding {
  /**
   * Used by each PatchProxy.proxy call in this class. No code here assigns it.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final ConstraintLayout rootView;
  public final SimpleDraweeView cardImage;
  public final ImageView cardIcon;

  private ImageCardBinding(ConstraintLayout paramConstraintLayout, SimpleDraweeView paramSimpleDraweeView, ImageView paramImageView)
  {
    this.rootView = paramConstraintLayout;
    this.cardImage = paramSimpleDraweeView;
    this.cardIcon = paramImageView;
  }

  public ConstraintLayout getRootLayout() { return this.rootView; }

  @Override
  public View getRoot() { return (View)getRootLayout(); }

  public static ImageCardBinding inflate(LayoutInflater paramLayoutInflater)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater }, null, patchRedirect, true, 12296);
    // Forwards to the three-argument inflate with a null parent and no attaching.
    return proxyResult.isSupported ? (ImageCardBinding)proxyResult.result : inflate(paramLayoutInflater, null, false);
  }
  
  public static ImageCardBinding bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12294);
    if (proxyResult.isSupported)
      return (ImageCardBinding)proxyResult.result; 
    // cardImage is checked before cardIcon. If cardImage is missing, i still holds the cardImage
    // id, so the error names it and cardIcon is never looked up.
    int i = HomeResource.HomeIds.cardImage;
    SimpleDraweeView cardImage = (SimpleDraweeView)paramView.findViewById(i);
    if (cardImage != null)
    {
      i = HomeResource.HomeIds.cardIcon;
      ImageView cardIcon = (ImageView)paramView.findViewById(i);
      if (cardIcon != null)
        return new ImageCardBinding((ConstraintLayout)paramView, cardImage, cardIcon);
    } 
    // Builds the exception message from the resource name of whichever id failed last.
    String missingId = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageCardBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, patchRedirect, true, 12295);
    if (proxyResult.isSupported)
      return (ImageCardBinding)proxyResult.result; 
    // The view is created detached and added to the parent only when paramBoolean is true, which
    // then requires a non-null parent.
    View root = paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.imageCard, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(root); 
    return bind(root);
  }
}
