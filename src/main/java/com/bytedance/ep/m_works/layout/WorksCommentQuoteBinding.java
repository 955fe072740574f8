/*
 * Holds typed references into the works_comment_quote layout: one plain ImageView, two
 * SimpleDraweeViews and two TextViews under a ConstraintLayout root. inflate builds the tree from
 * the resource and passes it to bind, which finds the five children by ID in a fixed order and
 * fails on the first one missing. Each static method defers to PatchProxy's result when it reports
 * isSupported.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class WorksCommentQuoteBinding implements ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SimpleDraweeView firstImage;
    public final TextView firstText;
    public final ImageView imageView;
    public final SimpleDraweeView secondImage;
    public final TextView secondText;
    /**
     * Private, unlike the five child fields; getRoot exposes it with the narrower ConstraintLayout
     * type.
     */
    private final ConstraintLayout rootView;

    private WorksCommentQuoteBinding(ConstraintLayout rootView, ImageView imageView, SimpleDraweeView firstImage, SimpleDraweeView secondImage, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static WorksCommentQuoteBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 23896);
        // Null parent and no attach: the view is inflated without parent-derived layout params and
        // left detached.
        return proxy.isSupported ? (WorksCommentQuoteBinding) proxy.result : inflate(inflater, null, false);
    }

    public static WorksCommentQuoteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 23897);
        if (proxy.isSupported) {
            return (WorksCommentQuoteBinding) proxy.result;
        }
        View inflate = inflater.inflate(R.layout.works_comment_quote, parent, false);
        // attachToParent true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public static WorksCommentQuoteBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23898);
        if (proxy.isSupported) {
            return (WorksCommentQuoteBinding) proxy.result;
        }
        // Each step reassigns i before its lookup, so at the throw i names the failing ID; if
        // quote_image and quote_first_image exist but quote_second_image does not, the message
        // carries the name for R.id.quote_second_image and the later two IDs are never checked.
        int i = R.id.quote_image;
        ImageView quoteImage = (ImageView) rootView.findViewById(i);
        if (quoteImage != null) {
            i = R.id.quote_first_image;
            SimpleDraweeView quoteFirstImage = (SimpleDraweeView) rootView.findViewById(i);
            if (quoteFirstImage != null) {
                i = R.id.quote_second_image;
                SimpleDraweeView quoteSecondImage = (SimpleDraweeView) rootView.findViewById(i);
                if (quoteSecondImage != null) {
                    i = R.id.quote_first_text;
                    TextView quoteFirstText = (TextView) rootView.findViewById(i);
                    if (quoteFirstText != null) {
                        i = R.id.quote_second_text;
                        TextView quoteSecondText = (TextView) rootView.findViewById(i);
                        if (quoteSecondText != null) {
                            // rootView itself is not null-checked; a null argument fails earlier
                            // at findViewById, and a root that is not a ConstraintLayout fails
                            // this cast.
                            return new WorksCommentQuoteBinding((ConstraintLayout) rootView, quoteImage, quoteFirstImage, quoteSecondImage, quoteFirstText, quoteSecondText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
