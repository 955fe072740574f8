/*
 * Holds a rectangle recomputed on each onPageScrolled and drawn as a rounded bar by onDraw. For
 * the tab at the scroll position and the one after it, edges picks the left and right ends by
 * mode, and the start and end interpolators each move one end between the two tabs, so differing
 * curves make the line stretch and shrink. The setters only store values and none of them redraws,
 * so a change shows after the next scroll event.
 */
package com.bytedance.ep.uikit.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.ep.uikit.pagerindicator.model.PageInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A line under the current tab that slides (and stretches) to the next tab as the pages scroll.
 * mode: MODE_MATCH_EDGE, the tab's width; MODE_WRAP_CONTENT, its content's width; MODE_EXACTLY,
 * lineWidth centred under the tab, or, with an indicatorWidthMap (a tab's width to a line width,
 * both in px), the width of the largest key that the tab's width reaches (the smallest key's
 * below them all).
 */
public class LineIndicator extends View implements PagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Any value other than MODE_WRAP_CONTENT or MODE_EXACTLY draws as MODE_MATCH_EDGE.
     */
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float xOffset;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * Null or empty means every MODE_EXACTLY tab uses lineWidth.
     */
    private Map<Integer, Integer> indicatorWidthMap;

    private List<PageInfo> pages = Collections.emptyList();
    private final RectF lineRect = new RectF();

    public LineIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Default height 3dp and width 10dp from the display density: 3px and 10px at density 1,
        // 9px and 30px at density 3.
        float density = getResources().getDisplayMetrics().density;
        lineHeight = 3f * density;
        lineWidth = 10f * density;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public Map<Integer, Integer> getIndicatorWidthMap() {
        return indicatorWidthMap;
    }

    public void setIndicatorWidthMap(Map<Integer, Integer> indicatorWidthMap) {
        this.indicatorWidthMap = indicatorWidthMap;
    }

    @Override
    public void setPages(List<PageInfo> pages) {
        this.pages = pages;
    }

    /**
     * Walks the keys once, keeping the largest key not above the tab width and the smallest key
     * overall. With {0:20, 100:30, 200:40} a 150px tab gets 30; with {80:24, 120:32} a 60px tab
     * falls below every key and gets 24.
     */
    private float exactWidth(int tabWidth) {
        if (indicatorWidthMap == null || indicatorWidthMap.isEmpty()) {
            return lineWidth;
        }
        Integer floorKey = null;
        Integer smallestKey = null;
        for (Integer key : indicatorWidthMap.keySet()) {
            if (smallestKey == null || key < smallestKey) {
                smallestKey = key;
            }
            if (key <= tabWidth && (floorKey == null || key > floorKey)) {
                floorKey = key;
            }
        }
        return indicatorWidthMap.get(floorKey != null ? floorKey : smallestKey);
    }

    private float[] edges(int index) {
        PageInfo page = pages.get(index);
        switch (mode) {
            case MODE_WRAP_CONTENT:
                // xOffset insets both ends, so the line is 2 × xOffset narrower than the content
                // here, or than the tab in the default case; MODE_EXACTLY does not use it.
                return new float[]{page.contentLeft + xOffset, page.contentRight - xOffset};
            case MODE_EXACTLY: {
                float width = exactWidth(page.width());
                float center = page.left + page.width() / 2f;
                return new float[]{center - width / 2f, center + width / 2f};
            }
            default:
                return new float[]{page.left + xOffset, page.right - xOffset};
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pages.isEmpty()) {
            return;
        }
        int last = pages.size() - 1;
        // The position and the one after it are clamped to the tabs, so on the last tab both ends
        // stay put.
        float[] current = edges(Math.max(0, Math.min(position, last)));
        float[] next = edges(Math.max(0, Math.min(position + 1, last)));
        // Linear interpolators on tabs [100, 200] and [300, 420] at offset 0.5 give a line from
        // 200 to 310.
        lineRect.left = current[0] + (next[0] - current[0]) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = current[1] + (next[1] - current[1]) * endInterpolator.getInterpolation(positionOffset);
        // The bar sits yOffset above the view's bottom, lineHeight tall.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first scroll event the rectangle is all zeros and nothing shows.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
