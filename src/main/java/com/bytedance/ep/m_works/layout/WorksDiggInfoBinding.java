/*
 * Binds the works_digg_info layout: a LinearLayout root containing a RecyclerView and two
 * TextViews. inflate creates the root from the resource, optionally attaches it, and hands it to
 * bind, which finds the three children by ID and keeps them in public final fields. Each static
 * method returns PatchProxy's result instead when it reports isSupported.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class WorksDiggInfoBinding implements ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the view reference is held; no adapter or layout manager is set here.
     */
    public final RecyclerView recyclerView;
    private final LinearLayout rootView;
    public final TextView secondTextView;
    public final TextView thirdTextView;

    private WorksDiggInfoBinding(LinearLayout rootView, RecyclerView recyclerView, TextView secondTextView, TextView thirdTextView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static WorksDiggInfoBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 23892);
        // Same as inflate(inflater, null, false): no parent layout params and nothing attached.
        return proxy.isSupported ? (WorksDiggInfoBinding) proxy.result : inflate(inflater, null, false);
    }

    public static WorksDiggInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 23891);
        if (proxy.isSupported) {
            return (WorksDiggInfoBinding) proxy.result;
        }
        // The returned view is the inflated LinearLayout root because attachToRoot is false.
        View inflate = inflater.inflate(R.layout.works_digg_info, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public static WorksDiggInfoBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23890);
        if (proxy.isSupported) {
            return (WorksDiggInfoBinding) proxy.result;
        }
        // Three nested checks run in the order digg_recycler_view, digg_second_text,
        // digg_third_text; if the second is absent, i is R.id.digg_second_text at the throw and
        // the third is never looked up.
        int i = R.id.digg_recycler_view;
        RecyclerView diggRecyclerView = (RecyclerView) rootView.findViewById(i);
        if (diggRecyclerView != null) {
            i = R.id.digg_second_text;
            TextView diggSecondText = (TextView) rootView.findViewById(i);
            if (diggSecondText != null) {
                i = R.id.digg_third_text;
                TextView diggThirdText = (TextView) rootView.findViewById(i);
                if (diggThirdText != null) {
                    // rootView must be a LinearLayout or this cast throws ClassCastException.
                    return new WorksDiggInfoBinding((LinearLayout) rootView, diggRecyclerView, diggSecondText, diggThirdText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
