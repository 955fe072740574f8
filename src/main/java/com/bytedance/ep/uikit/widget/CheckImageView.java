/*
 * Image view that keeps a checked flag and adds state_checked to its drawable state, so a selector
 * image follows it. Every change, whether from setChecked, toggle or a click, goes through the
 * private setChecked. That method ignores a value equal to the current one, refreshes the drawable
 * state, then calls the listener with fromUser true only for clicks.
 */
package com.bytedance.ep.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A check box drawn by its image (a selector on state_checked): a tap toggles it; code sets or
 * toggles it too. The listener hears each change and whether the person's tap made it.
 */
public class CheckImageView extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckImageView view, boolean isChecked, boolean fromUser);
    }

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes taps reach performClick, which does the toggling.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    @Override
    public void toggle() {
        setChecked(!checked, false);
    }

    private void setChecked(boolean value, boolean fromUser) {
        // An equal value means no redraw and no listener call, so setChecked(true) twice notifies
        // once.
        if (checked == value) {
            return;
        }
        checked = value;
        // Rebuilds the drawable state through onCreateDrawableState so the image shows the new
        // value.
        refreshDrawableState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, value, fromUser);
        }
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so an OnClickListener already sees the new isChecked.
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for state_checked, which mergeDrawableStates writes into.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
