/*
 * Rectangular crop shape: clears and strokes the crop bounds as a plain rectangle, and hands out a
 * mask that leaves the cropped bitmap as it is.
 */
package com.bytedance.ep.imagecropper.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bytedance.ep.imagecropper.config.CropIwaConfig;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class CropIwaRectShape extends CropIwaBaseShape {
  public static ChangeQuickRedirect changeQuickRedirect;

  public CropIwaRectShape(CropIwaConfig cropIwaConfig) {
    super(cropIwaConfig);
  }

  /**
   * Returns the very bitmap it receives, unchanged; createMask makes a fresh instance on each
   * call.
   */
  private static class RectShapeMask implements CropIwaShapeMask {
    @Override
    public Bitmap applyMaskTo(Bitmap bitmap) {
      return bitmap;
    }
  }

  @Override
  public CropIwaShapeMask createMask() {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[0], this, changeQuickRedirect, false, 3769);
    if (result.isSupported) {
      return (CropIwaShapeMask) result.result;
    }

    return new RectShapeMask();
  }

  @Override
  public void drawOutline(Canvas canvas, RectF bounds, Paint outlinePaint) {
    if (PatchProxy.proxy(new Object[]{canvas, bounds, outlinePaint}, this, changeQuickRedirect, false, 3770).isSupported) {
      return;
    }
    // Strokes just the bounds; the grid comes from the inherited drawGrid.
    canvas.drawRect(bounds, outlinePaint);
  }

  @Override
  public void drawFill(Canvas canvas, RectF bounds, Paint clearPaint) {
    if (PatchProxy.proxy(new Object[]{canvas, bounds, clearPaint}, this, changeQuickRedirect, false, 3768).isSupported) {
      return;
    }
    // Clears exactly the bounds rectangle, leaving the canvas transparent there.
    canvas.drawRect(bounds, clearPaint);
  }
}
