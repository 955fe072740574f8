/*
 * Draws a crop shape on a canvas in a fixed order. First the subclass drawFill erases the area
 * with a CLEAR-mode paint. Then a three-by-three grid is drawn when the config enables it, and
 * finally the subclass drawOutline strokes the edge. The four paints are built once in the
 * constructor and take their colors and stroke widths from the shared config through updatePaints,
 * which refresh runs again so later config changes take effect. Subclasses also supply the mask
 * that is applied to a cropped bitmap.
 */
package com.bytedance.ep.imagecropper.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bytedance.ep.imagecropper.config.CropIwaConfig;
import com.bytedance.ep.imagecropper.config.CropIwaShape;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public abstract class CropIwaBaseShape implements CropIwaShape {

  /**
   * Used by every PatchProxy check in the class: when a check reports the call as supported, the
   * method returns at once and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected CropIwaConfig config;

  /**
   * Uses PorterDuff CLEAR, so whatever it draws becomes transparent on the canvas instead of
   * adding color; no config value is ever applied to it.
   */
  private Paint clearPaint;
  private Paint gridPaint;
  private Paint outlinePaint;
  private Paint cornerPaint;

  public CropIwaBaseShape(CropIwaConfig config) {
    this.config = config;

    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeCap(Paint.Cap.SQUARE);

    // Copies the grid paint's flags, stroke style and square cap before any color or width is set;
    // updatePaints then gives it its own color and width.
    outlinePaint = new Paint(gridPaint);

    cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    cornerPaint.setStyle(Paint.Style.STROKE);
    cornerPaint.setStrokeCap(Paint.Cap.ROUND);

    // Must stay after all four paints are created, since updatePaints dereferences three of them.
    updatePaints();
  }

  @Override
  public void refresh() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3772).isSupported) {
      return;
    }
    updatePaints();
  }

  private void updatePaints() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3775).isSupported) {
      return;
    }
    cornerPaint.setStrokeWidth(config.getCornerStrokeWidth());
    cornerPaint.setColor(config.getCornerColor());

    gridPaint.setColor(config.getGridColor());
    gridPaint.setStrokeWidth(config.getGridStrokeWidth());

    outlinePaint.setColor(config.getOutlineColor());
    outlinePaint.setStrokeWidth(config.getOutlineStrokeWidth());
  }

  public final void draw(Canvas canvas, RectF bounds) {
    if (PatchProxy.proxy(new Object[]{canvas, bounds}, this, changeQuickRedirect, false, 3774).isSupported) {
      return;
    }
    // The clear runs first so it cannot erase the grid or outline drawn after it.
    drawFill(canvas, bounds, clearPaint);

    if (config.isGridEnabled()) {
      drawGrid(canvas, bounds, gridPaint);
    }

    drawOutline(canvas, bounds, outlinePaint);
  }

  public void drawGrid(Canvas canvas, RectF bounds, Paint outlinePaint) {
    if (PatchProxy
      .proxy(new Object[] { canvas, bounds, outlinePaint }, this, changeQuickRedirect, false,
        3773)
      .isSupported) {
      return;
    }
    // Each step is 0.333 of the size, not an exact third: a width of 300 puts the vertical lines
    // at left + 99.9 and left + 199.8.
    float oneThirdCropWidth = bounds.width() * (0.333f);
    float oneThirdCropHeight = bounds.height() * (0.333f);

    float x1 = bounds.left;
    float y1 = bounds.top;

    for (int i = 0; i < 2; i++) {
      x1 += oneThirdCropWidth;
      y1 += oneThirdCropHeight;

      canvas.drawLine(x1, bounds.top, x1, bounds.bottom, outlinePaint);
      canvas.drawLine(bounds.left, y1, bounds.right, y1, outlinePaint);
    }
  }

  public void drawCorner(Canvas canvas, float x, float y, float xAxis, float yAxis) {
    if (PatchProxy
      .proxy(new Object[] { canvas, x, y, xAxis, yAxis }, this, changeQuickRedirect, false, 3771)
      .isSupported) {
      return;
    }
    canvas.drawLine(x, y, x + xAxis, y, cornerPaint);
    canvas.drawLine(x, y, x, y + yAxis, cornerPaint);
  }

  public abstract CropIwaShapeMask createMask();

  public abstract void drawFill(Canvas canvas, RectF bounds, Paint clearPaint);

  public abstract void drawOutline(Canvas canvas, RectF bounds, Paint paint);
}
