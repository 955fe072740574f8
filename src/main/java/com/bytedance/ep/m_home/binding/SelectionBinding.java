/*
 * Holds typed references to a screen layout with a FrameLayout root. Under it sit an app bar with
 * a collapsing toolbar and toolbar, an info block with avatar, action image and title, a label
 * list, a divider, and a refresh layout with a custom header around a recycler view. Both inflate
 * overloads end in bind. bind walks twelve required ids in a fixed order and constructs the
 * binding only when every one is found. The first missing id is reported by name in a
 * NullPointerException. Each static method first gives PatchProxy.proxy the chance to supply the
 * result.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeCellViewTypes;
import com.bytedance.ep.m_home.HomeIds;
import com.bytedance.ep.m_home.selection.LabelListView;
import com.bytedance.ep.m_home.selection.SelectionCustomHeader;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SelectionBinding implements ViewBinding {
    /**
     * Every PatchProxy.proxy call in this class uses this redirect to decide whether to replace
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Typed as plain View, so bind accepts any view type under the divider id.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final AppBarLayout appBarLayout;
    /**
     * Found under the refreshHeader id, not an id named after this field.
     */
    @NonNull
    public final SelectionCustomHeader customHeader;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final LabelListView labelListView;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static SelectionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater}, null, changeQuickRedirect, true, 12232);
        if (patch.isSupported) {
            return (SelectionBinding) patch.result;
        }
        // No parent and no attach: a detached view without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SelectionBinding bind(@NonNull View view) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 12233);
        if (patch.isSupported) {
            return (SelectionBinding) patch.result;
        }
        // id is updated before each lookup, so after a failure it holds exactly the id that was
        // missing.
        int id = HomeIds.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(id);
        if (appBarLayout != null) {
            int labelListViewId = HomeIds.labelListView;
            LabelListView labelListView = (LabelListView) view.findViewById(labelListViewId);
            if (labelListView != null) {
                int recyclerViewId = HomeIds.recyclerView;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(recyclerViewId);
                if (recyclerView != null) {
                    int refreshHeaderId = HomeIds.refreshHeader;
                    // The custom header is looked up by the refreshHeader id and cast to
                    // SelectionCustomHeader.
                    SelectionCustomHeader selectionCustomHeader = (SelectionCustomHeader) view.findViewById(refreshHeaderId);
                    if (selectionCustomHeader != null) {
                        int refreshLayoutId = HomeIds.refreshLayout;
                        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) view.findViewById(refreshLayoutId);
                        if (smartRefreshLayout != null) {
                            int avatarViewId = HomeIds.avatarView;
                            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(avatarViewId);
                            if (simpleDraweeView != null) {
                                int actionImageId = HomeIds.actionImage;
                                ImageView imageView = (ImageView) view.findViewById(actionImageId);
                                if (imageView != null) {
                                    int titleTextId = HomeIds.titleText;
                                    TextView textView = (TextView) view.findViewById(titleTextId);
                                    if (textView != null) {
                                        int infoLayoutId = HomeIds.infoLayout;
                                        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(infoLayoutId);
                                        if (constraintLayout != null) {
                                            int toolbarId = HomeIds.toolbar;
                                            Toolbar toolbar = (Toolbar) view.findViewById(toolbarId);
                                            if (toolbar != null) {
                                                int collapsingToolbarId = HomeIds.collapsingToolbar;
                                                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(collapsingToolbarId);
                                                if (collapsingToolbarLayout != null) {
                                                    int dividerId = HomeIds.divider;
                                                    // The last required view; no cast is needed since
                                                    // the field is a plain View.
                                                    View dividerView = view.findViewById(dividerId);
                                                    if (dividerView != null) {
                                                        // The root is cast to FrameLayout only after all
                                                        // twelve lookups succeed, so a missing child is
                                                        // reported ahead of a wrong root type. The
                                                        // constructor takes the views in lookup order, not
                                                        // in field declaration order.
                                                        return new SelectionBinding((FrameLayout) view, appBarLayout, labelListView, recyclerView, selectionCustomHeader, smartRefreshLayout, simpleDraweeView, imageView, textView, constraintLayout, toolbar, collapsingToolbarLayout, dividerView);
                                                    }
                                                    id = dividerId;
                                                } else {
                                                    id = collapsingToolbarId;
                                                }
                                            } else {
                                                id = toolbarId;
                                            }
                                        } else {
                                            id = infoLayoutId;
                                        }
                                    } else {
                                        id = titleTextId;
                                    }
                                } else {
                                    id = actionImageId;
                                }
                            } else {
                                id = avatarViewId;
                            }
                        } else {
                            id = refreshLayoutId;
                        }
                    } else {
                        id = refreshHeaderId;
                    }
                } else {
                    id = recyclerViewId;
                }
            } else {
                id = labelListViewId;
            }
        }
        // Lookups stop at the first null. For example, if the app bar and label list are present
        // but the recycler view is not, id is recyclerViewId and the message names that resource;
        // the nine later views are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static SelectionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // attachToRoot is boxed as a Byte, 1 or 0, for the proxy argument array.
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12231);
        if (patch.isSupported) {
            return (SelectionBinding) patch.result;
        }
        // The parent supplies layout params to the inflated view, but attaching is left to the
        // addView below.
        View view = layoutInflater.inflate(HomeCellViewTypes.selection, viewGroup, false);
        if (attachToRoot) {
            // Requires viewGroup to be non-null when attachToRoot is true.
            viewGroup.addView(view);
        }
        // bind checks all twelve children and throws NullPointerException on the first one the
        // layout lacks.
        return bind(view);
    }

    /**
     * Each argument is assigned to the field of matching role; the refresh header argument lands
     * in customHeader and the last View argument in divider.
     */
    private SelectionBinding(@NonNull FrameLayout rootLayout, @NonNull AppBarLayout appBarLayout, @NonNull LabelListView labelListView, @NonNull RecyclerView recyclerView, @NonNull SelectionCustomHeader selectionCustomHeader, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull SimpleDraweeView simpleDraweeView, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout, @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull View view) {
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.labelListView = labelListView;
        this.recyclerView = recyclerView;
        this.customHeader = selectionCustomHeader;
        this.refreshLayout = smartRefreshLayout;
        this.avatarView = simpleDraweeView;
        this.actionImage = imageView;
        this.titleText = textView;
        this.infoLayout = constraintLayout;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbarLayout;
        this.divider = view;
    }
}
