/*
 * Binds the goods price section, a LinearLayout root that holds a nested header binding, two price
 * views, a campaign info view, a campaign RecyclerView, two text views and two inner containers.
 * inflate inflates TradeResources.LayoutIds.goodsPriceSection and defers to bind. bind resolves
 * all ten children in a fixed order and fails on the first one that is missing. The header child
 * is wrapped by TradeDetailBinding.bind instead of being stored as a raw view. Each static method
 * returns the PatchProxy.proxy result instead when that result is flagged supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.ep.m_trade.detail.widget.GoodsCampaignInfoView;
import com.bytedance.ep.uikit.price.EPPriceView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 详情页商品信息Binding
 */
public final class GoodsPriceSectionBinding implements ViewBinding {

  /**
   * Static hook given to each PatchProxy.proxy call in this class; it is public and reassignable.
   */
  public static ChangeQuickRedirect patchRedirect;
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the view with id tradeHeader, not that view itself, so the
   * header's children are reached through this object.
   */
  @NonNull
  public final TradeDetailBinding tradeHeader;

  @NonNull
  public final EPPriceView priceView;

  @NonNull
  public final View divider;

  @NonNull
  public final GoodsCampaignInfoView campaignInfo;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final EPPriceView discountPrice;

  @NonNull
  public final RecyclerView campaignList;

  private GoodsPriceSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TradeDetailBinding tradeHeader, @NonNull EPPriceView priceView,
      @NonNull View divider, @NonNull GoodsCampaignInfoView campaignInfo,
      @NonNull LinearLayout container, @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull LinearLayout infoContainer, @NonNull EPPriceView discountPrice,
      @NonNull RecyclerView campaignList) {
    this.rootView = rootView;
    this.tradeHeader = tradeHeader;
    this.priceView = priceView;
    this.divider = divider;
    this.campaignInfo = campaignInfo;
    this.container = container;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.infoContainer = infoContainer;
    this.discountPrice = discountPrice;
    this.campaignList = campaignList;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static GoodsPriceSectionBinding inflate(@NonNull LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15782);
    if (proxyResult.isSupported) {
      return (GoodsPriceSectionBinding) proxyResult.result;
    }
    // Delegates with no parent and no attaching, so the returned root has no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsPriceSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is boxed as a Byte of 1 or 0 so it fits in the argument array handed to the proxy.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte((byte) (attachToParent ? 1 : 0))}, null, patchRedirect, true, 15783);
    if (proxyResult.isSupported) {
      return (GoodsPriceSectionBinding) proxyResult.result;
    }
    // The layout is inflated detached and added by hand only when asked. This means attachToParent
    // true needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(TradeResources.LayoutIds.goodsPriceSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsPriceSectionBinding bind(@NonNull View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15781);
    if (proxyResult.isSupported) {
      return (GoodsPriceSectionBinding) proxyResult.result;
    }
    int id;
    // A break from any check below skips to the error path, and id keeps the value of the lookup
    // that failed.
    missingId:
    {
      id = TradeResources.Ids.tradeHeader;
      View tradeHeader = rootView.findViewById(id);
      if (tradeHeader == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, so TradeDetailBinding.bind runs on it before
      // priceView and the later children are looked up.
      TradeDetailBinding binding_tradeHeader = TradeDetailBinding.bind(tradeHeader);

      id = TradeResources.Ids.priceView;
      EPPriceView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = TradeResources.Ids.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = TradeResources.Ids.campaignInfo;
      GoodsCampaignInfoView campaignInfo = rootView.findViewById(id);
      if (campaignInfo == null) {
        break missingId;
      }

      id = TradeResources.Ids.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = TradeResources.Ids.primaryText;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = TradeResources.Ids.secondaryText;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      id = TradeResources.Ids.infoContainer;
      LinearLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = TradeResources.Ids.discountPrice;
      EPPriceView discountPrice = rootView.findViewById(id);
      if (discountPrice == null) {
        break missingId;
      }

      id = TradeResources.Ids.campaignList;
      RecyclerView campaignList = rootView.findViewById(id);
      if (campaignList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise a ClassCastException
      // is thrown even when all ten children exist.
      return new GoodsPriceSectionBinding((LinearLayout) rootView, binding_tradeHeader, priceView,
          divider, campaignInfo, container, primaryText, secondaryText, infoContainer, discountPrice,
          campaignList);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the message. For
    // example, if the first nine lookups succeed and campaignList is missing, the message names
    // campaignList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
