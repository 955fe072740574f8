/*
 * A single-line text tab for a pager indicator. It reports the pixel extent of its drawn text so
 * the indicator can fit itself to the text. It also swaps text colour, typeface weight and a
 * right-hand compound drawable when the tab is selected or deselected. onSelected and onDeselected
 * read the colours and drawable resource ids straight from fields, so the setters must run before
 * the first selection callback. Each method with a body first asks the static redirect whether to
 * substitute a result.
 */
package com.bytedance.ep.m_chooser.impl.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.ep.uikit.pagerindicator.PagerIndicatorItem;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class IndicatorTextView extends TextView implements PagerIndicatorItem {
    /**
     * Kept so the selection callbacks can resolve drawable resource ids through its Resources.
     */
    private Context context;
    /**
     * The drawable resource ids are read only by onDeselected and onSelected. They stay 0 until
     * their setters are called.
     */
    protected int disableDrawableRes;
    protected int enableDrawableRes;
    protected int normalColor;
    protected int selectedColor;

    public static ChangeQuickRedirect redirect;

    public int getNormalColor() {
        return this.normalColor;
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    @Override
    public int getContentBottom() {
        // When the redirect reports a supported result, that value is returned and the measurement
        // is skipped. The same early-return guard opens each method below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 6731);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        TextPaint paint = getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Text height is bottom minus top of the font metrics, centred on half the view height.
        // Example: height 40, top -20, bottom 6 gives 26 / 2 + 20 = 33. This is measured from the
        // view's own top, while left and right use getLeft and so are in parent coordinates.
        return (int) (((fontMetrics.bottom - fontMetrics.top) / 2.0f) + (getHeight() / 2));
    }

    @Override
    public int getContentTop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 6736);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        TextPaint paint = getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Mirror of getContentBottom: with the same numbers, 20 - 13 = 7.
        return (int) ((getHeight() / 2) - ((fontMetrics.bottom - fontMetrics.top) / 2.0f));
    }

    @Override
    public int getContentLeft() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 6734);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        Rect bound = new Rect();
        TextPaint paint = getPaint();
        // The tight ink bounds of the current text with this view's paint give the content width,
        // not the view width.
        paint.getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        // The text is assumed centred in the view, with integer division. Example: left 100, width
        // 80, text width 50 gives 100 + 40 - 25 = 115, and getContentRight gives 165.
        return (getLeft() + (getWidth() / 2)) - (contentWidth / 2);
    }

    @Override
    public int getContentRight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 6730);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        Rect bound = new Rect();
        TextPaint paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return (getLeft() + (getWidth() / 2)) + (contentWidth / 2);
    }

    public void setDisableDrawable(int id) {
        this.disableDrawableRes = id;
    }

    public void setEnableDrawable(int id) {
        this.enableDrawableRes = id;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public IndicatorTextView(Context context) {
        super(context, null);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, redirect, false, 6732).isSupported) {
            return;
        }
        // Padding is zeroed so the centred-text assumption in the content getters matches what is
        // drawn.
        setPadding(0, 0, 0, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onLeave(int index, int count, float fraction, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int count, float fraction, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Integer(count)}, this, redirect, false, 6735).isSupported) {
            return;
        }
        // The selected look is the enable drawable on the right, the selected colour and bold
        // style (Typeface style 1).
        setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(this.enableDrawableRes), null);
        setTextColor(this.selectedColor);
        setTypeface(Typeface.defaultFromStyle(1));
    }

    @Override
    public void onDeselected(int index, int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), new Integer(count)}, this, redirect, false, 6733).isSupported) {
            return;
        }
        // The deselected look is the disable drawable, the normal colour and normal style
        // (Typeface style 0). Because both callbacks set all three, the tab's look follows
        // whichever callback ran last.
        setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(this.disableDrawableRes), null);
        setTextColor(this.normalColor);
        setTypeface(Typeface.defaultFromStyle(0));
    }
}
