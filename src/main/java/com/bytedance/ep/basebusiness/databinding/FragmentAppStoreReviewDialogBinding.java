/*
 * Inflates fragment_app_store_review_dialog and finds its rate and reject views, failing at once
 * when either is missing; both inflate overloads end in bind, which checks the views in order.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.R;
import com.bytedance.ep.uikit.widget.shape.ShapeTextView;

/**
 * View binding for fragment_app_store_review_dialog: the rate and reject buttons.
 */
public final class FragmentAppStoreReviewDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ShapeTextView tvRate;
    public final TextView tvReject;

    private FragmentAppStoreReviewDialogBinding(LinearLayout rootView, ShapeTextView tvRate, TextView tvReject) {
        this.rootView = rootView;
        this.tvRate = tvRate;
        this.tvReject = tvReject;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAppStoreReviewDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false and adds the root afterwards, so bind sees the layout's
     * own LinearLayout rather than the parent; parent must be non-null when attachToParent is
     * true, since addView is called on it.
     */
    public static FragmentAppStoreReviewDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_app_store_review_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAppStoreReviewDialogBinding bind(View rootView) {
        // id is reassigned before each lookup, so the exception names the first view that was not
        // found.
        int id = R.id.tv_rate;
        ShapeTextView tvRate = rootView.findViewById(id);
        if (tvRate != null) {
            id = R.id.tv_reject;
            TextView tvReject = rootView.findViewById(id);
            if (tvReject != null) {
                // The cast requires the layout's root to be a LinearLayout.
                return new FragmentAppStoreReviewDialogBinding((LinearLayout) rootView, tvRate, tvReject);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
