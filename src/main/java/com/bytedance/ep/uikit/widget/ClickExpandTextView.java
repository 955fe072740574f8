/*
 * Folds long text to a line limit by splicing a clickable marker (ellipsis, label, newline) onto
 * the end of the last visible line during measuring, and unfolds it when that marker is tapped.
 * onMeasure finds the marker's offset by trial: insert, re-measure, then check whether it landed
 * on the last visible line. expand strips the marker, lifts the line limit, animates the height up
 * and appends a clickable collapse label. collapse removes that label and animates back to the
 * height recorded at the end of the last folding onMeasure. The insert offsets, the newline flag
 * and the shared scratch builder carry state between these steps, so expand relies on an offset
 * set by onMeasure and collapse relies on one set by appendCollapseText.
 */
package com.bytedance.ep.uikit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.ep.uikit.animation.Interpolators;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ClickExpandTextView extends BottomSpacingTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Asked when the expand marker is tapped; returning false leaves the text folded, and with no
     * listener set a tap always expands.
     */
    public interface ExpandListener {
        boolean shouldExpand();
    }

    private static boolean hasSelectionCursorController = true;

    static {
        // On old platforms the feature is turned off when TextView declares this method
        if (Build.VERSION.SDK_INT <= 19) {
            // On SDK 19 and lower the method is looked up by reflection; if it is absent the
            // exception is swallowed and the flag stays true, and newer SDKs skip the lookup
            // entirely.
            try {
                TextView.class.getDeclaredMethod("hideSelectionModifierCursorController");
                hasSelectionCursorController = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * hashCode makes the tag differ per instance, so log lines from several views can be told
     * apart.
     */
    private final String logTag =
            ClickExpandTextView.class.getSimpleName() + "_" + hashCode();

    /**
     * When this and currentMaxLines are both positive, text of at most this many lines is shown
     * whole; e.g. threshold 6 and limit 5: six lines expand, seven lines fold to five.
     */
    private int collapseLineThreshold;
    /**
     * Limit re-applied by onMeasure while folded; expand zeroes it so the threshold check stops
     * running.
     */
    private int currentMaxLines;
    /**
     * Offset in the text where the collapse label starts, or -1 when it is absent.
     */
    private int collapseTextInsertIndex = -1;
    /**
     * True when a newline was placed before the collapse label, so collapse deletes one extra
     * character in front of it.
     */
    private boolean collapseNewlineAppended;
    /**
     * Offset in the text where the expand marker starts, or -1 when it is absent.
     */
    private int expandTextInsertIndex = -1;
    /**
     * False disables folding in onMeasure and drops the movement method, so spans get no taps.
     */
    private boolean collapsible;

    private CharSequence expandText;
    private CharSequence collapseText;

    private ExpandListener expandListener;

    /**
     * Counts, per offset, how often one onMeasure pass has tried it; more than two tries at one
     * offset triggers the lineStart fallback.
     */
    private SparseIntArray insertAttemptCounts = new SparseIntArray();

    private int expandColor;
    /**
     * Scratch buffer shared by onMeasure and appendCollapseText; each clears it before use and
     * then passes it to setText.
     */
    private final SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

    /**
     * Height measured at the end of the last onMeasure that folded the text; expanded text returns
     * early before this is set, so the folded height is kept for collapse.
     */
    private int reduceHeight = 0;

    /**
     * Re-applied as the line limit when the collapse animation ends, which lets onMeasure fold the
     * text again.
     */
    private int collapsedMaxLines = 5;

    public int getReduceHeight() {
        return reduceHeight;
    }

    /**
     * Kept so setExpandColor can remove the old span from the expand marker before adding the new
     * one.
     */
    private ForegroundColorSpan expandColorSpan;

    public ClickExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.ClickExpandTextView, defStyleAttr, 0);
        final CharSequence extraText = typedArray.getText(ResourceIds.styleable.ClickExpandTextView_expandText);

        collapseLineThreshold = typedArray.getInt(ResourceIds.styleable.ClickExpandTextView_collapseLineThreshold, 0);
        // The XML default of 0 replaces the field's initial 5, and a zero limit keeps onMeasure
        // from folding.
        collapsedMaxLines = currentMaxLines = typedArray.getInt(ResourceIds.styleable.ClickExpandTextView_collapsedMaxLines, 0);
        collapsible = typedArray.getBoolean(ResourceIds.styleable.ClickExpandTextView_collapsible, true);
        expandColor = typedArray.getColor(ResourceIds.styleable.ClickExpandTextView_expandColor, context.getResources().getColor(ResourceIds.color.default_expand_color));
        typedArray.recycle();

        setMovementMethod(collapsible ? ClickableSpanMovementMethod.getInstance() : null);

        // An empty or missing XML label falls back to the default string resource.
        final String whiteSpaceText = String.valueOf(TextUtils.isEmpty(extraText) ? context.getResources().getString(ResourceIds.string.default_expand_text) : extraText);
        // With a four-letter label the marker is six characters: the class span covers 0 to 6,
        // bold covers only the label (1 to 5), and the click span covers 0 to 5, leaving out the
        // trailing newline.
        SpannableString expandSpannableString = new SpannableString("\u2026" + whiteSpaceText + "\n");
        // The class object serves as a marker span at offset 0; the insertion checks look up where
        // this span starts in the current text.
        expandSpannableString.setSpan(ClickExpandTextView.class, 0, expandSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        expandSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, expandSpannableString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        expandSpannableString.setSpan(new PrioritizedClickableSpan(1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 30664).isSupported) {
                    return;
                }

                if (expandListener != null) {
                    boolean result = expandListener.shouldExpand();
                    if (result) {
                        ClickExpandTextView.this.expand(true);
                    }
                } else {
                    ClickExpandTextView.this.expand(true);
                }
            }
        }, 0, expandSpannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        expandText = expandSpannableString;

        // The leading space is left out of the bold and colour spans, which start at 1, but the
        // whole label is clickable.
        SpannableString collapseSpannableString = new SpannableString(" 收起");
        collapseSpannableString.setSpan(ClickExpandTextView.class, 0, collapseSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        collapseSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, collapseSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        collapseSpannableString.setSpan(new PrioritizedClickableSpan(1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 30665).isSupported) {
                    return;
                }

                ClickExpandTextView.this.collapse();
            }
        }, 0, collapseSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        collapseText = collapseSpannableString;

        // Adds the colour spans; without this call neither marker would be coloured.
        setExpandColor(expandColor);
    }

    /**
     * Sets the threshold and folded line limit; skipped when cursor support is off or both values
     * are unchanged. Otherwise it first unfolds the text with expand(false), which removes any old
     * marker, so the layout request refolds from clean text.
     */
    public void setLineLimits(int low, int high) {
        if (PatchProxy.proxy(new Object[]{new Integer(low), new Integer(high)}, this, changeQuickRedirect, false, 30672).isSupported) {
            return;
        }
        if (!hasSelectionCursorController) {
            return;
        }
        if (this.collapseLineThreshold == low && this.currentMaxLines == high) {
            return;
        }
        expand(false);
        collapseLineThreshold = low;
        collapsedMaxLines = high;
        currentMaxLines = high;
        requestLayout();
        invalidate();
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Colours the label part of each marker: 1 to length-1 on the expand marker, skipping the
     * ellipsis and newline, and 1 to the end on the collapse label, skipping the space.
     */
    public void setExpandColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 30673).isSupported) {
            return;
        }
        ((Spannable)this.expandText).removeSpan(this.expandColorSpan);
        ((Spannable)this.collapseText).removeSpan(this.expandColorSpan);
        ((Spannable)this.expandText).setSpan(this.expandColorSpan = new ForegroundColorSpan(color), 1, ((Spannable)this.expandText).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Spannable)this.collapseText).setSpan(new ForegroundColorSpan(color), 1, ((Spannable)this.collapseText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        invalidate();
    }

    @Override
    public MovementMethod getDefaultMovementMethod() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30674);
        if (proxyResult.isSupported) {
            return (MovementMethod) proxyResult.result;
        }
        return ClickableSpanMovementMethod.getInstance();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling is intentionally disabled
    }

    /**
     * Puts the collapse label after the last line. If the last line's width plus the label's width
     * exceeds the layout width (e.g. 250 + 60 > 300), a newline is appended and the label goes
     * after it; otherwise it joins the last line.
     */
    private void appendCollapseText() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30675).isSupported) {
            return;
        }
        contentBuilder.clear();
        insertAttemptCounts.clear();

        Layout layout = getLayout();

        final int lineCount = layout.getLineCount();
        final float requestWidth = layout.getWidth();
        final float collapseTextWidth = Layout.getDesiredWidth(this.collapseText, getPaint());
        // Start of the last line, taken as the end of the line before it.
        final int endLineLastStart = layout.getLineEnd(lineCount - 2);
        int endLineLastVisibleEnd = layout.getLineEnd(lineCount - 1);
        final CharSequence endLineLastText = getText().subSequence(endLineLastStart, endLineLastVisibleEnd);
        final float endLineLastTextWidth = Layout.getDesiredWidth(endLineLastText.toString(), getPaint());

        contentBuilder.append(getText());

        if (endLineLastTextWidth + collapseTextWidth > requestWidth) {
            contentBuilder.append("\n");
            collapseNewlineAppended = true;

            // The last line ends at the end of the text, where the newline was just appended, so
            // the label goes one position later.
            collapseTextInsertIndex = ++endLineLastVisibleEnd;
        } else {
            collapseNewlineAppended = false;
            collapseTextInsertIndex = endLineLastVisibleEnd;
        }

        this.contentBuilder.insert(collapseTextInsertIndex, this.collapseText);
        setText(this.contentBuilder);
    }

    /**
     * Reports whether the expand marker sits at the saved offset. The offset, the span start and
     * the first plain-text match must all agree, so text replaced elsewhere with a stale offset
     * reads as not inserted.
     */
    public boolean isExpandTextInserted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30670);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        final CharSequence text = getText();
        final CharSequence expandText = this.expandText;
        return this.expandTextInsertIndex >= 0 && text instanceof Spanned
                && expandText instanceof Spanned
                && ((Spanned) expandText).getSpanStart(ClickExpandTextView.class) == 0
                && ((Spanned) text).getSpanStart(ClickExpandTextView.class) == this.expandTextInsertIndex
                && text.toString().indexOf(expandText.toString()) == this.expandTextInsertIndex;
    }

    /**
     * Same check as isExpandTextInserted for the collapse label; the local expandText here holds
     * the collapse label.
     */
    public boolean isCollapseTextInserted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30676);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        final CharSequence text = getText();
        final CharSequence expandText = this.collapseText;
        return this.collapseTextInsertIndex >= 0 && text instanceof Spanned
                && expandText instanceof Spanned
                && ((Spanned) expandText).getSpanStart(ClickExpandTextView.class) == 0
                && ((Spanned) text).getSpanStart(ClickExpandTextView.class) == this.collapseTextInsertIndex
                && text.toString().indexOf(expandText.toString()) == this.collapseTextInsertIndex;
    }

    /**
     * Removes the collapse label and animates the height down to reduceHeight, restoring the
     * folded limit at the end. With the label at 120, a length of 3 and a newline added, it
     * deletes 119 to 123.
     */
    public void collapse() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30678).isSupported) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        int length = collapseText.length();
        builder.delete(collapseNewlineAppended ? collapseTextInsertIndex - 1 : collapseTextInsertIndex, collapseTextInsertIndex + length);

        setText(builder);
        collapseTextInsertIndex = -1;
        collapseNewlineAppended = false;

        // ObjectAnimator finds the "height" property by name and calls TextView.setHeight with
        // each value.
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, "height", getHeight(), getReduceHeight());

        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 30668).isSupported) {
                    return;
                }

                // The threshold and currentMaxLines stay 0 after expand, so onMeasure skips the
                // threshold branch and folds using this limit alone.
                setMaxLines(collapsedMaxLines);
            }
        });
        animator.setInterpolator(Interpolators.getExpandCollapseInterpolator());
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Height the text would need unfolded. With a measured width and either no layout or SDK 21 or
     * lower with getHasLineSpacingExtra true, it re-measures at that exact width with unbounded
     * height, which runs onMeasure again. Otherwise it returns layout height plus compound
     * paddings, or 0 with no layout.
     */
    public int getExpandedHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 30671);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        Layout layout = getLayout();

        if (getMeasuredWidth() > 0 && (layout == null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP && getHasLineSpacingExtra())) {
            measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return getMeasuredHeight();
        } else {
            int measuredHeight = 0;
            if (layout != null) {
                measuredHeight = layout.getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
            }

            return measuredHeight;
        }
    }

    /**
     * Unfolds the text. It always zeroes the folding limits and lifts max lines, but returns
     * without animating when no expand marker is present or animationNeeded is false.
     */
    public void expand(boolean animationNeeded) {
        if (PatchProxy.proxy(new Object[]{new Byte(animationNeeded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30679).isSupported) {
            return;
        }

        int selection = 0;

        collapseLineThreshold = 0;
        currentMaxLines = 0;

        if (getMaxLines() != Integer.MAX_VALUE) {
            setMaxLines(Integer.MAX_VALUE);
        }

        if (isExpandTextInserted()) {
            final SpannableStringBuilder builder = new SpannableStringBuilder(getText());
            final int length = expandText.length();
            builder.delete(expandTextInsertIndex, expandTextInsertIndex + length);
            setText(builder);
            // Remembers where the marker was so the selection can be placed there afterwards.
            selection = expandTextInsertIndex;
            expandTextInsertIndex = -1;
        } else {
            return;
        }

        if (!animationNeeded) {
            return;
        }

        Selection.setSelection((Spannable) getText(), selection);

        final int currentHeight = getHeight();
        final int expandedHeight = getExpandedHeight();

        // Animates only when the text grows; otherwise the collapse label is never appended.
        if (expandedHeight > currentHeight) {
            final ObjectAnimator animator = ObjectAnimator.ofInt(this, "height", currentHeight, expandedHeight);
            animator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 30666).isSupported) {
                        return;
                    }

                    // Runs after the marker was removed and max lines lifted, so the layout
                    // measured here is the unfolded one.
                    appendCollapseText();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 30667).isSupported) {
                        return;
                    }

                    setMinLines(0);
                    setMaxLines(Integer.MAX_VALUE);
                }
            });
            animator.setInterpolator(Interpolators.getExpandCollapseInterpolator());
            animator.setDuration(400);
            animator.start();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 30677).isSupported) {
            return;
        }
        // The first pass builds a layout for the current text, which the folding checks below
        // read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!hasSelectionCursorController) {
            return;
        }

        if (!collapsible) {
            return;
        }

        Layout layout = getLayout();

        if (layout == null) {
            return;
        }

        int lineCount = layout.getLineCount();

        // Threshold 6, limit 5: a six-line text expands in full; a longer one gets the limit and
        // is measured again so getMaxLines and the layout match.
        if (collapseLineThreshold > 0 && currentMaxLines > 0) {
            if (lineCount <= collapseLineThreshold) {
                expand(false);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } else if (getMaxLines() != currentMaxLines) {
                setMaxLines(currentMaxLines);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // lineCount is still the value read from the first layout.
        layout = getLayout();

        int maxLine = getMaxLines();

        // Text within the limit needs no marker; this covers expanded text, whose limit is
        // Integer.MAX_VALUE.
        if (layout == null || maxLine <= 0 || lineCount <= maxLine) {
            return;
        }

        insertAttemptCounts.clear();

        contentBuilder.clear();
        contentBuilder.clearSpans();
        contentBuilder.append(getText());

        // A marker that starts after the last visible line's end or before its start is removed,
        // and the text is re-measured, so the loop places it again.
        if (isExpandTextInserted() && (layout.getLineStart(maxLine - 1) > expandTextInsertIndex ||
                layout.getLineVisibleEnd(maxLine - 1) < expandTextInsertIndex)) {
            contentBuilder.delete(expandTextInsertIndex, expandTextInsertIndex + expandText.length());
            expandTextInsertIndex = -1;
            setText(contentBuilder);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        String errMsg = null;
        int totalAttemptCount = 0;

        // Up to 41 passes: each either accepts the current offset or moves the marker, re-applies
        // the text and measures again.
        for (int attemptCount = 0; attemptCount <= 40; attemptCount++) {
            totalAttemptCount++;

            Logger.d(logTag, "measuring. lineCount: " + lineCount + ", maxLine: " + maxLine + ", insert index: " + expandTextInsertIndex);

            layout = getLayout();

            if (layout == null) {
                errMsg = "layout is null";
                break;
            }

            final int maxIndex = maxLine - 1;
            final int lineStart = layout.getLineStart(maxIndex);
            final int lineVisibleEnd = layout.getLineVisibleEnd(maxIndex);
            final int finalIndex;

            if (isExpandTextInserted()) {
                // Accepted when the last line is empty or holds the marker up to its last
                // character. The minus one lets the newline lie past the visible end, which leaves
                // out line-ending whitespace.
                if (lineStart >= lineVisibleEnd
                        || (lineStart <= expandTextInsertIndex
                                && lineVisibleEnd >= expandTextInsertIndex + expandText.length() - 1)) {
                    Logger.d(logTag, "find expand text insert index: " + expandTextInsertIndex);
                    break;
                }

                // Gives up refining after 20 passes, or after the same offset has been tried more
                // than twice, and puts the marker at the start of the last line.
                if (totalAttemptCount > 20 || insertAttemptCounts.get(expandTextInsertIndex) > 2) {
                    Logger.w(logTag, "failed to find expand text insert position, fallback to lineStart. current insert index: " + expandTextInsertIndex);
                    finalIndex = lineStart;
                } else {
                    // Shift by the overrun, at least 1. Start 100, visible end 130, length 6,
                    // offset 128: 133 > 130, diff = |130 - 6 - 128 + 1| = 3, new offset 125, whose
                    // last character 130 fits.
                    final int diff = Math.max(1, Math.abs(lineVisibleEnd - expandText.length() - expandTextInsertIndex + 1));

                    if (lineVisibleEnd < expandTextInsertIndex + expandText.length() - 1) {
                        finalIndex = Math.max(lineStart, expandTextInsertIndex - diff);
                    } else {
                        // The marker ends inside the line but starts before it, so it moves
                        // forward, capped at the visible end.
                        finalIndex = Math.min(lineVisibleEnd, expandTextInsertIndex + diff);
                    }
                }

                // The old copy is removed first, so finalIndex is an offset in the text without
                // the marker.
                contentBuilder.delete(expandTextInsertIndex, expandTextInsertIndex + expandText.length());
            }
            else {
                // No marker yet: the first guess is the character at x = width - marker width on
                // the last line (e.g. 300 - 60 = 240), clamped to that line's start and visible
                // end.
                final float lineEndWidth = layout.getWidth();
                final float expandTextWidth = Layout.getDesiredWidth(this.expandText, getPaint());

                // A marker wider than a whole line can never fit, so folding is abandoned.
                if (expandTextWidth > lineEndWidth) {
                    errMsg = "expand text too long";
                    break;
                }

                int initialIndex = Math.max(lineStart, Math.min(lineVisibleEnd,
                        layout.getOffsetForHorizontal(maxIndex, lineEndWidth - expandTextWidth)));

                finalIndex = computeInsertIndex(initialIndex, lineStart, lineVisibleEnd, expandTextWidth);
            }

            // An offset outside the buffer skips this pass without inserting.
            if (finalIndex < 0 || finalIndex > contentBuilder.length()) {
                continue;
            }

            expandTextInsertIndex = finalIndex;

            insertAttemptCounts.put(finalIndex, insertAttemptCounts.get(finalIndex) + 1);

            Logger.d(logTag, "test expand text insert index: " + expandTextInsertIndex);
            contentBuilder.insert(expandTextInsertIndex, expandText);
            setText(contentBuilder);

            // Re-measuring gives the next pass a layout that includes the newly placed marker.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        insertAttemptCounts.clear();

        contentBuilder.clear();
        contentBuilder.clearSpans();

        // totalAttemptCount reaches 41 only on the last pass, which counts as failure even if it
        // broke out; on failure the text is shown in full and re-measured.
        if (errMsg != null || expandTextInsertIndex < 0 || totalAttemptCount > 40) {
            Logger.e(logTag, "failed to find expand text insert position, expand. current insert index: " + expandTextInsertIndex + ", error: " + errMsg);
            expand(false);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        reduceHeight = getMeasuredHeight();
    }

    // Subclasses may adjust where the expand text is inserted
    public int computeInsertIndex(int index, int lineStart, int lineVisibleEnd, float expandTextWidth) {
        // The default keeps the position guessed from the horizontal offset; any result is
        // range-checked by the caller before use.
        return index;
    }
}
