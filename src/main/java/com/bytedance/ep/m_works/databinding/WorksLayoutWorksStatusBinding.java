/*
 * Binds the five children of works_layout_works_status to fields, checked in this order: alert
 * icon, status text, summary, adjust text, adjust icon. Only inflate with a parent is offered.
 * bind also serves a bar already inflated inside a larger layout, as
 * WorksActivityWorksDetailBinding does.
 */
package com.bytedance.ep.m_works.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;

/**
 * View binding of works_layout_works_status: the works detail page's review-status bar, with its
 * alert icon and summary and the "to adjust" entry.
 */
public final class WorksLayoutWorksStatusBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivWorksStatusAlert;
    public final TextView tvWorksStatus;
    public final TextView tvWorksStatusAlertSummary;
    public final TextView tvToAdjust;
    public final ImageView ivToAdjust;

    private WorksLayoutWorksStatusBinding(LinearLayout rootView, ImageView ivWorksStatusAlert, TextView tvWorksStatus,
            TextView tvWorksStatusAlertSummary, TextView tvToAdjust, ImageView ivToAdjust) {
        this.rootView = rootView;
        this.ivWorksStatusAlert = ivWorksStatusAlert;
        this.tvWorksStatus = tvWorksStatus;
        this.tvWorksStatusAlertSummary = tvWorksStatusAlertSummary;
        this.tvToAdjust = tvToAdjust;
        this.ivToAdjust = ivToAdjust;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WorksLayoutWorksStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; when attachToParent is true the root is added afterwards,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.works_layout_works_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WorksLayoutWorksStatusBinding bind(View rootView) {
        // id tracks the current lookup, so the exception names the first missing child in the
        // order above.
        int id = R.id.iv_works_status_alert;
        ImageView ivWorksStatusAlert = rootView.findViewById(id);
        if (ivWorksStatusAlert != null) {
            id = R.id.tv_works_status;
            TextView tvWorksStatus = rootView.findViewById(id);
            if (tvWorksStatus != null) {
                id = R.id.tv_works_status_alert_summary;
                TextView tvWorksStatusAlertSummary = rootView.findViewById(id);
                if (tvWorksStatusAlertSummary != null) {
                    id = R.id.tv_to_adjust;
                    TextView tvToAdjust = rootView.findViewById(id);
                    if (tvToAdjust != null) {
                        id = R.id.iv_to_adjust;
                        ImageView ivToAdjust = rootView.findViewById(id);
                        if (ivToAdjust != null) {
                            // The cast requires the included layout's root to be a LinearLayout.
                            return new WorksLayoutWorksStatusBinding((LinearLayout) rootView, ivWorksStatusAlert, tvWorksStatus,
                                    tvWorksStatusAlertSummary, tvToAdjust, ivToAdjust);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
