/*
 * A SpannableStringBuilder with chainable appends. Each append helper adds text and then spans
 * exactly the characters it just added, using one shared flag value. When PatchProxy reports a
 * call as supported, its result is returned instead.
 */
package com.bytedance.ep.uikit.widget;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class SpannableTextBuilder extends SpannableStringBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * With exclusive-exclusive, text inserted later right at a span's edges is not covered by that
     * span.
     */
    private int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpannableTextBuilder() {
        super("");
    }

    public SpannableTextBuilder(CharSequence text) {
        super(text);
    }

    @Override
    public SpannableTextBuilder append(CharSequence text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 31042);
        if (proxy.isSupported) {
            return (SpannableTextBuilder) proxy.result;
        }
        super.append(text);
        return this;
    }

    public SpannableTextBuilder appendImage(CharSequence text, ImageSpan imageSpan) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, imageSpan}, this, changeQuickRedirect, false, 31044);
        if (proxy.isSupported) {
            return (SpannableTextBuilder) proxy.result;
        }
        // Adds a leading dot as the character the image covers. For example, "ab" on a 5-char
        // builder appends ".ab", the length becomes 8, and the image spans [5,6). The text after
        // the dot stays plain.
        text = "." + text;
        append(text);
        applySpan(imageSpan, length() - text.length(), length() - text.length() + 1);
        return this;
    }

    public SpannableTextBuilder appendSpan(CharSequence text, Object span) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, span}, this, changeQuickRedirect, false, 31041);
        if (proxy.isSupported) {
            return (SpannableTextBuilder) proxy.result;
        }
        append(text);
        // The span covers the last text.length() characters, which are exactly the ones just
        // appended.
        applySpan(span, length() - text.length(), length());
        return this;
    }

    public SpannableTextBuilder appendSpans(CharSequence text, Object... span) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, span}, this, changeQuickRedirect, false, 31045);
        if (proxy.isSupported) {
            return (SpannableTextBuilder) proxy.result;
        }
        append(text);
        // Every span in the array covers the same appended range.
        for (Object s : span) {
            applySpan(s, length() - text.length(), length());
        }
        return this;
    }

    private void applySpan(Object span, int start, int end) {
        if (PatchProxy.proxy(new Object[]{span, new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 31039).isSupported) {
            return;
        }
        setSpan(span, start, end, spanFlags);
    }
}
