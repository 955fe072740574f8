/*
 * Binds works_activity_works_detail to fields. inflate never attaches during inflation and only
 * adds the root to the parent afterwards when asked. bind then looks up each required child by id
 * and returns a holder only when all of them are found. The status bar is an include bound through
 * WorksLayoutWorksStatusBinding, so its own children are required too.
 */
package com.bytedance.ep.m_works.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;
import com.bytedance.ep.uikit.widget.loading.LoadingView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding of works_activity_works_detail: the works detail page's title bar (back, author
 * avatar and name), its review-status bar, the fragment container and the loading view.
 */
public final class WorksActivityWorksDetailBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot.
     */
    private final RelativeLayout rootView;
    public final ImageView ivBack;
    public final SimpleDraweeView ivAvatar;
    public final TextView tvTitle;
    public final WorksLayoutWorksStatusBinding layoutWorksStatus;
    public final FrameLayout fragmentContainer;
    public final LoadingView loadingView;

    private WorksActivityWorksDetailBinding(RelativeLayout rootView, ImageView ivBack, SimpleDraweeView ivAvatar, TextView tvTitle,
            WorksLayoutWorksStatusBinding layoutWorksStatus, FrameLayout fragmentContainer, LoadingView loadingView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivAvatar = ivAvatar;
        this.tvTitle = tvTitle;
        this.layoutWorksStatus = layoutWorksStatus;
        this.fragmentContainer = fragmentContainer;
        this.loadingView = loadingView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root comes back unattached and gets no layout params from a parent.
     */
    public static WorksActivityWorksDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WorksActivityWorksDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but the view is added by hand below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.works_activity_works_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WorksActivityWorksDetailBinding bind(View rootView) {
        // id always holds the id being looked up, so a failed lookup leaves the exception below
        // naming exactly that view.
        int id = R.id.iv_back;
        ImageView ivBack = rootView.findViewById(id);
        if (ivBack != null) {
            id = R.id.iv_avatar;
            SimpleDraweeView ivAvatar = rootView.findViewById(id);
            if (ivAvatar != null) {
                id = R.id.tv_title;
                TextView tvTitle = rootView.findViewById(id);
                if (tvTitle != null) {
                    id = R.id.layout_works_status;
                    View status = rootView.findViewById(id);
                    if (status != null) {
                        // A missing child inside the include throws from that bind before the
                        // remaining lookups here run.
                        WorksLayoutWorksStatusBinding layoutWorksStatus = WorksLayoutWorksStatusBinding.bind(status);
                        id = R.id.fragment_container;
                        FrameLayout fragmentContainer = rootView.findViewById(id);
                        if (fragmentContainer != null) {
                            id = R.id.loading_view;
                            LoadingView loadingView = rootView.findViewById(id);
                            if (loadingView != null) {
                                // The cast requires the layout's root to be a RelativeLayout; any
                                // other root throws ClassCastException.
                                return new WorksActivityWorksDetailBinding((RelativeLayout) rootView, ivBack, ivAvatar, tvTitle,
                                        layoutWorksStatus, fragmentContainer, loadingView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the failed id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
