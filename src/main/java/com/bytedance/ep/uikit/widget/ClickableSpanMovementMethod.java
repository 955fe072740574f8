/*
 * Routes taps on a TextView's text to clickable spans. onTouchEvent maps the touch point to a
 * character offset through the view's Layout, gathers the ClickableSpans at that offset, and uses
 * findPriorityIndex to pick one when several overlap. A press selects the chosen span's range, a
 * release calls its onClick, and a tap that hits no span clears the selection. getInstance hands
 * out one shared instance, and each overridden method first lets PatchProxy supply the result when
 * it reports the call as supported.
 */
package com.bytedance.ep.uikit.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ClickableSpanMovementMethod extends BaseMovementMethod {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ClickableSpanMovementMethod instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MovementMethod getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30682);
        if (proxy.isSupported) {
            return (MovementMethod) proxy.result;
        }
        if (instance == null)
        instance = new ClickableSpanMovementMethod();
        return instance;
    }

    /**
     * Picks the highest PrioritizedClickableSpan priority, and a later span wins a tie. A plain
     * span wins only while no positive priority has been seen. For example, [plain, P(2), plain,
     * P(1)] takes index 0, then P(2) at index 1; the second plain span is skipped because the max
     * is 2, and P(1) is below 2, so the result is 1.
     */
    private int findPriorityIndex(ClickableSpan[] spans) {
        if (spans == null || spans.length == 0)
        return -1;
        if (spans.length == 1)
        return 0;
        int maxPriority = Integer.MIN_VALUE;
        int idx = -1;
        for (int i = 0; i < spans.length; i++) {
            ClickableSpan span = spans[i];
            if (span instanceof PrioritizedClickableSpan) {
                int priority = ((PrioritizedClickableSpan) span).priority;
                if (priority < maxPriority)
                continue;
                maxPriority = priority;
            } else if (maxPriority > 0) {
                // plain spans only win while no positive priority has been seen
                continue;
            }
            idx = i;
        }
        if (idx < 0)
        idx = spans.length - 1;
        return idx;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        if (PatchProxy.proxy(new Object[]{widget, text}, this, changeQuickRedirect, false, 30681).isSupported) {
            return;
        }
        Selection.removeSelection(text);
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 30680);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        int spanIndex = -1;
        int action = event.getAction();
        // Only press and release are handled; MOVE, CANCEL and other actions fall through to
        // return false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into layout coordinates. For example, a tap at x=50 with
            // 16 of left padding and 10 scrolled gives x=44.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = -1;
            // If the layout is null these calls throw, and the catch leaves spanIndex at -1, so
            // the event is not consumed. spanIndex holds the tapped line number.
            try {
                int line = layout.getLineForVertical(y);
                offset = layout.getOffsetForHorizontal(line, x);
                spanIndex = line;
            } catch (Exception e) {
            }
            if (spanIndex >= 0 && offset >= 0) {
                boolean inSpace = false;
                // A tap past a line's text maps to the line's end, which is a newline or the end
                // of the buffer. It counts as empty space unless x lies between the line start and
                // that offset, and in empty space no span is looked up.
                if (offset >= 0 && (offset < buffer.length() && buffer.charAt(offset) == '\n' || offset >= buffer.length())) {
                    float off = layout.getPrimaryHorizontal(layout.getLineStart(spanIndex));
                    float end = layout.getPrimaryHorizontal(offset);
                    float minOff = Math.min(off, end);
                    float maxOff = Math.max(off, end);
                    if (x < minOff || x > maxOff)
                    inSpace = true;
                }
                ClickableSpan[] link = null;
                if (inSpace == false)
                link = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (link != null && link.length != 0) {
                    // The range check keeps idx inside the array and falls back to the last span.
                    int idx = findPriorityIndex(link);
                    if ((idx < 0) || (idx >= link.length))
                    idx = link.length - 1;
                    if (action == MotionEvent.ACTION_UP) {
                        link[idx].onClick(widget);

                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Selecting the span's range on press highlights it until the release
                        // arrives.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[idx]), buffer.getSpanEnd(link[idx]));
                    }
                    // Returning true consumes both the press and the release, so the TextView does
                    // no further handling of them.
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
        }
        return false;
    }
}
