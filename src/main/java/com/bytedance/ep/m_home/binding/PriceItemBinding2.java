/*
 * Binds the price item layout, a ConstraintLayout root with nine required children: a price view,
 * texts, images, an icon and two plain views. inflate creates the layout and passes it to bind.
 * bind walks the children in a fixed order through nested null checks and throws on the first one
 * missing. BannerPagerBinding.bind also uses this bind, for its included item. Each static method
 * lets PatchProxy supply the result first.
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
import com.bytedance.ep.uikit.price.EPPriceView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class PriceItemBinding2 implements ViewBinding {
  /**
   * Passed to every PatchProxy.proxy call here. This class never assigns it.
   */
  public static ChangeQuickRedirect patchRedirect;
  private final ConstraintLayout rootView;
  /**
   * Filled from the view whose id is HomeIds.priceText and cast to EPPriceView. The field name and
   * the id name differ.
   */
  public final EPPriceView priceView;
  public final TextView subText;
  public final TextView infoText;
  /**
   * Typed as plain View, so any view class with this id passes the check. The same holds for
   * maskView.
   */
  public final View lineView;
  public final SimpleDraweeView itemImage;
  public final TextView nameText;
  public final ImageView itemIcon;
  public final TextView tagText;
  public final View maskView;

  /**
   * The arguments are positional and come in the order bind passes them. lineView is the fifth
   * argument, between infoText and itemImage, so a change here must keep that order in the call
   * below.
   */
  private PriceItemBinding2(ConstraintLayout paramConstraintLayout, EPPriceView paramEPPriceView, TextView paramTextView1, TextView paramTextView2, View paramView1, SimpleDraweeView paramSimpleDraweeView, TextView paramTextView3, ImageView paramImageView, TextView paramTextView4, View paramView2)
  {
    this.rootView = paramConstraintLayout;
    this.priceView = paramEPPriceView;
    this.subText = paramTextView1;
    this.infoText = paramTextView2;
    this.lineView = paramView1;
    this.itemImage = paramSimpleDraweeView;
    this.nameText = paramTextView3;
    this.itemIcon = paramImageView;
    this.tagText = paramTextView4;
    this.maskView = paramView2;
  }

  public ConstraintLayout getRootLayout() { return this.rootView; }

  @Override
  public View getRoot() { return (View)getRootLayout(); }

  public static PriceItemBinding2 inflate(LayoutInflater paramLayoutInflater)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater }, null, patchRedirect, true, 12326);
    // Calls the three-argument overload with a null parent and false.
    return proxyResult.isSupported ? (PriceItemBinding2)proxyResult.result : inflate(paramLayoutInflater, null, false);
  }
  
  public static PriceItemBinding2 bind(View paramView)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramView }, null, patchRedirect, true, 12327);
    if (proxyResult.isSupported)
      return (PriceItemBinding2)proxyResult.result; 
    // k is reassigned before each of the nine lookups, so on failure it names the missing view.
    // For example, if priceText through nameText are found but itemIcon is not, k holds the
    // itemIcon id.
    int k = HomeResource.HomeIds.priceText;
    EPPriceView priceText = (EPPriceView)paramView.findViewById(k);
    if (priceText != null)
    {
      k = HomeResource.HomeIds.subText;
      TextView subText = (TextView)paramView.findViewById(k);
      if (subText != null)
      {
        k = HomeResource.HomeIds.infoText;
        TextView infoText = (TextView)paramView.findViewById(k);
        if (infoText != null)
        {
          k = HomeResource.HomeIds.lineView;
          View lineView = paramView.findViewById(k);
          if (lineView != null)
          {
            k = HomeResource.HomeIds.itemImage;
            SimpleDraweeView itemImage = (SimpleDraweeView)paramView.findViewById(k);
            if (itemImage != null)
            {
              k = HomeResource.HomeIds.nameText;
              TextView nameText = (TextView)paramView.findViewById(k);
              if (nameText != null)
              {
                k = HomeResource.HomeIds.itemIcon;
                ImageView itemIcon = (ImageView)paramView.findViewById(k);
                if (itemIcon != null)
                {
                  k = HomeResource.HomeIds.tagText;
                  TextView tagText = (TextView)paramView.findViewById(k);
                  if (tagText != null)
                  {
                    k = HomeResource.HomeIds.maskView;
                    View maskView = paramView.findViewById(k);
                    // The instance is created only after all nine views are found. Any null drops
                    // out of every nested block to the throw.
                    if (maskView != null)
                      return new PriceItemBinding2((ConstraintLayout)paramView, priceText, subText, infoText, lineView, itemImage, nameText, itemIcon, tagText, maskView);
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Resolves the resource name of the id in k, to name the missing view in the message.
    String missingId = paramView.getResources().getResourceName(k);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PriceItemBinding2 inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean)
  {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { paramLayoutInflater, paramViewGroup, new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, patchRedirect, true, 12328);
    if (proxyResult.isSupported)
      return (PriceItemBinding2)proxyResult.result; 
    // Inflated detached so the parent only shapes its layout params. addView then needs a non-null
    // parent when paramBoolean is true.
    View root = paramLayoutInflater.inflate(HomeResource.HomeCellViewTypes.priceItem, paramViewGroup, false);
    if (paramBoolean)
      paramViewGroup.addView(root); 
    return bind(root);
  }
}
