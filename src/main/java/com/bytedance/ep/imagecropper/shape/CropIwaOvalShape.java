/*
 * Oval crop shape. It erases the oval inscribed in the crop bounds, clips the inherited grid to
 * that oval, and strokes the oval and optionally its bounding rectangle. It also hands out a mask
 * that clears every bitmap pixel outside the inscribed oval.
 */
package com.bytedance.ep.imagecropper.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bytedance.ep.imagecropper.config.CropIwaConfig;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class CropIwaOvalShape extends CropIwaBaseShape {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Reused by drawGrid on each draw; rewind empties it before the oval for the current bounds is
   * added.
   */
  private Path ovalPath = new Path();

  /**
   * Changes the given bitmap in place and returns that same instance; Canvas requires the bitmap
   * to be mutable.
   */
  private static class OvalShapeMask implements CropIwaShapeMask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Bitmap applyMaskTo(Bitmap bitmap) {
      PatchProxyResult result = PatchProxy
        .proxy(new Object[] { bitmap }, this, changeQuickRedirect, false, 3763);
      if (result.isSupported) {
        return (Bitmap) result.result;
      }

      // Marks the bitmap as having alpha so the cleared corners read as transparent.
      bitmap.setHasAlpha(true);

      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
      Path path = new Path();
      // A clockwise rectangle plus a counter-clockwise oval, under the default winding rule, leave
      // the oval as a hole. Only the corner regions outside it are cleared, e.g. the areas outside
      // the 100 by 60 ellipse in a 100 by 60 bitmap.
      path.addRect(rect, Path.Direction.CW);
      path.addOval(rect, Path.Direction.CCW);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawPath(path, paint);
      return bitmap;
    }
  }

  public CropIwaOvalShape(CropIwaConfig config) {
    super(config);
  }

  @Override
  public CropIwaShapeMask createMask() {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[0], this, changeQuickRedirect, false, 3765);
    if (result.isSupported) {
      return (CropIwaShapeMask) result.result;
    }

    return new OvalShapeMask();
  }

  @Override
  public void drawFill(Canvas canvas, RectF rect, Paint clearPaint) {
    if (PatchProxy
      .proxy(new Object[] { canvas, rect, clearPaint }, this, changeQuickRedirect, false, 3764).isSupported) {
      return;
    }
    canvas.drawOval(rect, clearPaint);
  }

  @Override
  public void drawOutline(Canvas canvas, RectF rect, Paint mOutlinePaint) {
    if (PatchProxy.proxy(new Object[] { canvas, rect, mOutlinePaint }, this, changeQuickRedirect,
      false, 3767).isSupported) {
      return;
    }
    canvas.drawOval(rect, mOutlinePaint);

    // optionally frame the oval with its bounding rectangle
    if (config.isRectOutlineEnabled()) {
      canvas.drawRect(rect, mOutlinePaint);
    }
  }

  @Override
  public void drawGrid(Canvas canvas, RectF rect, Paint gridPaint) {
    if (PatchProxy
      .proxy(new Object[] { canvas, rect, gridPaint }, this, changeQuickRedirect, false, 3766).isSupported) {
      return;
    }
    // The clip stops the base class's straight grid lines at the oval edge; save and restore keep
    // the clip from reaching the outline that draw paints next.
    ovalPath.rewind();
    ovalPath.addOval(rect, Path.Direction.CW);

    canvas.save();
    canvas.clipPath(ovalPath);
    super.drawGrid(canvas, rect, gridPaint);
    canvas.restore();
  }
}
