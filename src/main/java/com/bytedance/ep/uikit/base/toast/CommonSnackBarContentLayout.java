/*
 * Lays out a snack bar's message text and action button and caps the bar's width. The constructor
 * reads the max width and max inline action width from the Material SnackbarLayout attributes.
 * onFinishInflate looks up the text and button children once inflation is done. onMeasure measures
 * again at the cap when the first pass comes out too wide.
 */
package com.bytedance.ep.uikit.base.toast;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.android.material.R;

public class CommonSnackBarContentLayout extends LinearLayout implements CommonBaseTransientBottomBar.BottomBarCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until onFinishInflate runs, so both getters return null before inflation completes.
     */
    private TextView messageView;
    private Button actionView;
    private int maxWidth;
    private int maxInlineActionWidth;

    public Button getActionView() {
        return actionView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29793).isSupported) {
            return;
        }
        super.onFinishInflate();
        messageView = (TextView) findViewById(ResourceIds.ViewIds.snackBarText);
        actionView = (Button) findViewById(ResourceIds.ViewIds.snackBarAction);
    }

    public CommonSnackBarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SnackbarLayout);
        // -1 when the attribute is absent; onMeasure treats any value of zero or less as no cap.
        maxWidth = attributes.getDimensionPixelSize(R.styleable.SnackbarLayout_android_maxWidth, -1);
        maxInlineActionWidth = attributes.getDimensionPixelSize(R.styleable.SnackbarLayout_maxActionInlineWidth, -1);
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 29792).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A second pass runs only when the bar is over the cap: with maxWidth 600 and a first-pass
        // width of 720, the children are measured again at exactly 600.
        if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        final int multiLineVPadding = getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical_2lines);
        final int messageLines = messageView.getLayout().getLineCount();
    }
}
