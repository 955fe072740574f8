/*
 * Binds a goods card view tree: it inflates the card layout or takes an existing root, finds each
 * required child by id, and stores them in final fields for the caller. The three-argument inflate
 * is the only method that inflates, and both other entry points end in bind. bind walks the ids in
 * a fixed order, wraps the title frame and badge subtrees in their own binding classes, and throws
 * a NullPointerException that names the first view it cannot find. Each static method returns
 * PatchProxy's result instead when that result is marked supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.uikit.GoodsLabelView;
import com.bytedance.ep.basebusiness.uikit.RankLabelView;
import com.bytedance.ep.basebusiness.uikit.SellPointView;
import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.uikit.binding.FrameTextBinding;
import com.bytedance.ep.uikit.binding.NestedFrameBinding;
import com.bytedance.ep.uikit.price.EPPriceView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds references only; it never changes the views it holds, and every field is fixed at
 * construction.
 */
public final class GoodsCardItemBinding implements ViewBinding {
    /**
     * Static hook shared by all static entry points and passed to PatchProxy.proxy; nothing in
     * this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private final ConstraintLayout root;
    /**
     * Wraps the goods title frame subtree; callers reach that subtree's children through this
     * binding, not through a View field.
     */
    @NonNull
    public final FrameTextBinding titleBinding;
    /**
     * Always the same object as the private root field, cast from the view given to bind.
     */
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final LinearLayout labelContainer;
    @NonNull
    public final TextView name;
    @NonNull
    public final GoodsLabelView goodsLabel;
    @NonNull
    public final EPPriceView priceView;
    @NonNull
    public final RankLabelView rankLabel;
    @NonNull
    public final SimpleDraweeView cover;
    @NonNull
    public final SellPointView sellPoint;
    @NonNull
    public final TextView desc;
    /**
     * Wraps the badge subtree in the same way that titleBinding wraps the title frame.
     */
    @NonNull
    public final NestedFrameBinding badgeBinding;

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Returns the root as a plain View for ViewBinding users; getRootLayout returns the same
     * object typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Delegates with a null parent and false, so the root is neither attached nor given layout
     * params from a container.
     */
    @NonNull
    public static GoodsCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 12253);
        if (proxyResult.isSupported) {
            return (GoodsCardItemBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoodsCardItemBinding bind(@NonNull View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 12252);
        if (proxyResult.isSupported) {
            return (GoodsCardItemBinding) proxyResult.result;
        }

        // Holds the id currently being looked up, so the failure path after the labeled block can
        // name the missing view.
        int id;
        missingId:
        {
            // The title frame is checked first, and FrameTextBinding.bind runs on it before any
            // later lookup.
            id = HomeResource.HomeIds.goodsTitleFrame;
            View titleBinding = rootView.findViewById(id);
            if (titleBinding == null) {
                break missingId;
            }
            FrameTextBinding viewTitleBinding = FrameTextBinding.bind(titleBinding);
            // The root is cast here, between lookups; a root of another type throws
            // ClassCastException, and only after the title frame has been found and bound.
            ConstraintLayout content = (ConstraintLayout) rootView;
            id = HomeResource.HomeIds.labelContainer;
            LinearLayout labelContainer = rootView.findViewById(id);
            if (labelContainer == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.goodsName;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.goodsLabel;
            GoodsLabelView goodsLabel = rootView.findViewById(id);
            if (goodsLabel == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.goodsPriceView;
            EPPriceView priceView = rootView.findViewById(id);
            if (priceView == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.rankLabel;
            RankLabelView rankLabel = rootView.findViewById(id);
            if (rankLabel == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.goodsCover;
            SimpleDraweeView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.sellPoint;
            SellPointView sellPoint = rootView.findViewById(id);
            if (sellPoint == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.goodsDesc;
            TextView desc = rootView.findViewById(id);
            if (desc == null) {
                break missingId;
            }
            // The badge is checked last, so its subtree is bound only after every direct child
            // above it was found.
            id = HomeResource.HomeIds.goodsBadge;
            View badgeBinding = rootView.findViewById(id);
            if (badgeBinding == null) {
                break missingId;
            }
            NestedFrameBinding viewBadgeBinding = NestedFrameBinding.bind(badgeBinding);

            // root and content receive the same view, once cast inline and once through the
            // earlier local variable.
            return new GoodsCardItemBinding((ConstraintLayout) rootView, viewTitleBinding, content,
                    labelContainer, name, goodsLabel, priceView, rankLabel, cover, sellPoint, desc,
                    viewBadgeBinding);
        }
        // Example: a layout that lacks only the sell point view breaks with id set to
        // HomeIds.sellPoint, so the message is the fixed prefix followed by that id's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The only inflation path: it inflates with attachToRoot false and adds the root to parent
     * itself, so bind always gets the inflated root and not parent.
     */
    @NonNull
    public static GoodsCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToParent is passed to PatchProxy boxed as a Byte holding 1 or 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12254);
        if (proxyResult.isSupported) {return (GoodsCardItemBinding) proxyResult.result;}
        View root = inflater.inflate(HomeResource.HomeCellViewTypes.goodsCardItem, parent, false);
        // A null parent together with attachToParent true makes addView throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so the only way to build one is through bind, after every lookup has succeeded.
     */
    private GoodsCardItemBinding(@NonNull ConstraintLayout root,
                                 @NonNull FrameTextBinding titleBinding,
                                 @NonNull ConstraintLayout content,
                                 @NonNull LinearLayout labelContainer,
                                 @NonNull TextView name,
                                 @NonNull GoodsLabelView goodsLabel,
                                 @NonNull EPPriceView priceView,
                                 @NonNull RankLabelView rankLabel,
                                 @NonNull SimpleDraweeView cover,
                                 @NonNull SellPointView sellPoint,
                                 @NonNull TextView desc,
                                 @NonNull NestedFrameBinding badgeBinding) {
        this.root = root;
        this.titleBinding = titleBinding;
        this.content = content;
        this.labelContainer = labelContainer;
        this.name = name;
        this.goodsLabel = goodsLabel;
        this.priceView = priceView;
        this.rankLabel = rankLabel;
        this.cover = cover;
        this.sellPoint = sellPoint;
        this.desc = desc;
        this.badgeBinding = badgeBinding;
    }
}
