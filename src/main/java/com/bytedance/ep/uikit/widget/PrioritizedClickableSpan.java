/*
 * A ClickableSpan carrying an integer priority that ClickableSpanMovementMethod uses to pick among
 * overlapping spans. Its empty updateDrawState leaves the span's text unstyled.
 */
package com.bytedance.ep.uikit.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PrioritizedClickableSpan extends ClickableSpan {
    public int priority;

    public PrioritizedClickableSpan() {
        this.priority = 0;
    }

    public PrioritizedClickableSpan(int priority) {
        this.priority = priority;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
