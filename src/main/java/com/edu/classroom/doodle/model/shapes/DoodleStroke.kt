/*
 * Turns a list of stroke points, stored in units of 1/10000 of the canvas size, into drawable
 * Android paths, and answers eraser hit tests against them. drawBasic renders a plain line or a
 * midpoint-smoothed curve. drawOutlined samples each consecutive triple of points as a quadratic
 * curve through appendCurvePoints, then hands the samples to a polyline, a per-sample quad fill or
 * a left/right edge outline, chosen by the mode read from DoodleConfig. Each draw path writes its
 * geometry into a caller-supplied savePath and paints the canvas only when saveDraw is set and a
 * canvas is given. The bounds box and the lazily built outline list are filled as side effects of
 * sampling, and intersects tests against them; a caller-owned ShapeState carries edge points
 * between successive chunks so outlined pieces join.
 */
package com.edu.classroom.doodle.model.shapes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.converter.DisplayUtils
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.converter.RectPool
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint
import com.edu.classroom.doodle.view.DoodleReporter
import com.edu.classroom.doodle.view.IdentityType
import kotlin.math.floor
import kotlin.math.sign
import kotlin.math.sqrt

/**
 * Holds one chunk of a stroke. pointList is copied into points, bridge supplies the canvas size,
 * the current user and the reporter, creatorId decides who reports draw events, and baseWidth
 * feeds the size-level width calculation.
 */
class DoodleStroke(
        shapeId: String?, userId: String?, pointList: List<StrokePoint>?,
        prevPoint: StrokePoint?, bridge: DoodleViewState, creatorId: String?,
        baseWidth: Float
) {
    /**
     * Raw points in 1/10000 canvas units; methods index into it directly and rely only on their
     * own size checks.
     */
    val points = mutableListOf<StrokePoint>()
    /**
     * Monitor object for the synchronized blocks in init and drawOutlined; it is never read as
     * data.
     */
    private val lock = ByteArray(0)
    /**
     * Pixel bounding box grown by every sample appendCurvePoints produces and never shrunk here;
     * intersects uses it as a quick reject before walking the outline.
     */
    private val bounds = RectF()
    private var shapeId: String = ""
    private var userId: String = ""
    private val context: Context = DoodleConfig.get().context
    /**
     * Samples built by buildOutline on the first intersects call that passes the bounds check;
     * once filled it is reused as is.
     */
    private val outline = mutableListOf<ShapeElement>()
    private var paint = Paint()
    /**
     * Stroke width in pixels for the plain and polyline paths, computed by scaleForLevel from
     * sizeLevel and baseWidth in init and setSizeLevel.
     */
    private var strokeWidth = 0f
    /**
     * Render style read from DoodleConfig minWidth at the start of each drawOutlined. Value 0
     * selects the per-sample quad fill with dense sampling, and 1 selects the edge outline sampled
     * every segmentLength pixels. It starts at 0, which is what buildOutline sees if drawOutlined
     * has not run.
     */
    private var mode = 0
    private var sizeLevel = 0
    /**
     * Pixel spacing divisor for mode 1 sampling; appendCurvePoints shadows it with a local of the
     * same name and reaches it as this.segmentLength.
     */
    private var segmentLength = 10
    /**
     * Point before this chunk, or null. When present it starts the first curve triple; when null
     * with exactly two points, drawOutlined and intersects treat the chunk as one straight
     * segment.
     */
    private val prevPoint: StrokePoint?
    private val bridge: DoodleViewState
    /**
     * Taken from bridge.getPanel() in init; when null, no draw events are reported.
     */
    private val reporter: DoodleReporter?
    private val creatorId: String
    private val baseWidth: Float

    fun drawBasic(canvas: Canvas?, path: Path, saveDraw: Boolean, savePath: Path) {
        if (points.size < 2) return
        val point1 = points[0]
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        val canvasW = bridge.strokes.width
        val canvasH = bridge.strokes.height
        if (points.size == 2) {
            val point2 = points[1]
            // posX 5000 on a 1080-pixel-wide canvas maps to 540 pixels.
            val pointX = point1.posX * canvasW.toFloat() / 10000f
            val x2 = point2.posX * canvasW.toFloat() / 10000f
            val pointY = point1.posY * canvasH.toFloat() / 10000f
            val y2 = point2.posY * canvasH.toFloat() / 10000f
            if (saveDraw && canvas != null) {
                // Coinciding points would make a zero-length line, so a single dot is drawn
                // instead.
                if (pointX == x2 && pointY == y2) {
                    canvas.drawPoint(x2, y2, paint)
                } else {
                    canvas.drawLine(pointX, pointY, x2, y2, paint)
                }
            }
            savePath.moveTo(pointX, pointY)
            savePath.lineTo(x2, y2)
        } else if (points.size > 2) {
            val point2 = points[1]
            val pointX = point1.posX * canvasW.toFloat() / 10000f
            val x2 = point2.posX * canvasW.toFloat() / 10000f
            val cx = (pointX + x2) / 2
            val pointY = point1.posY * canvasH.toFloat() / 10000f
            val y2 = point2.posY * canvasH.toFloat() / 10000f
            val cy = (pointY + y2) / 2
            // Only path is reset; savePath is never reset here and keeps collecting geometry
            // across calls.
            path.reset()
            path.moveTo(pointX, pointY)
            path.lineTo(cx, cy)
            savePath.moveTo(pointX, pointY)
            savePath.lineTo(cx, cy)
            for (i in 1 until points.size - 1) {
                val point3 = points[i]
                val x3 = point3.posX * canvasW.toFloat() / 10000f
                val y3 = point3.posY * canvasH.toFloat() / 10000f
                val point4 = points[i + 1]
                val x4 = point4.posX * canvasW.toFloat() / 10000f
                val y4 = point4.posY * canvasH.toFloat() / 10000f
                path.quadTo(x3, y3, (x3 + x4) / 2, (y3 + y4) / 2)
                savePath.quadTo(x3, y3, (x3 + x4) / 2, (y3 + y4) / 2)
            }
            val lastPoint = points[points.size - 1]
            val x5 = lastPoint.posX * canvasW.toFloat() / 10000f
            val y5 = lastPoint.posY * canvasH.toFloat() / 10000f
            path.lineTo(x5, y5)
            savePath.lineTo(x5, y5)
            if (saveDraw && canvas != null) canvas.drawPath(path, paint)
        }
    }

    /**
     * Draws the width-varying version. Every consecutive triple of points is sampled into
     * vertexList, starting with (prevPoint, first, second) when prevPoint exists. The samples go
     * to the fill or outline renderer when the last triple had a positive start width, and to
     * drawPolyline otherwise. A final point with index 2, the value isFinished treats as finished,
     * also gets a round end cap.
     */
    fun drawOutlined(
            canvas: Canvas?,
            path: Path,
            saveDraw: Boolean,
            forceDraw: Boolean,
            savePath: Path,
            saveOutline: ShapeState
    ) {
        // Fewer than two points cannot form a segment, so the failure is logged and nothing is
        // drawn.
        if (points.size < 2) {
            LogFacade.logError("draw_line_fail", Throwable("drawVersion2: draw line error ,no points"), null)
            return
        } else {
            // Set before sampling because appendCurvePoints reads mode to pick the sample density.
            mode = DoodleConfig.get().minWidth
            // Sampling and drawing run under lock, the same monitor init holds while filling
            // points.
            synchronized(lock, {
                var hasWidth: Boolean

                // A two-point chunk with nothing before it has no triple to curve through, so it
                // is drawn as one straight segment and reported with an event and an entry at its
                // second point.
                if (prevPoint == null && points.size == 2) {
                    val point1 = points[0]
                    val point2 = points[1]
                    val timestamp2 = point2.timestamp
                    val canvasWidth = bridge.strokes.width
                    val canvasHeight = bridge.strokes.height
                    val oldX1 = point1.posX * canvasWidth.toFloat() / 10000f
                    val oldY1 = point1.posY * canvasHeight.toFloat() / 10000f
                    val x2 = point2.posX * canvasWidth.toFloat() / 10000f
                    val y2 = point2.posY * canvasHeight.toFloat() / 10000f
                    paint.strokeWidth = strokeWidth
                    paint.style = Paint.Style.STROKE
                    path.reset()
                    path.moveTo(oldX1, oldY1)
                    path.lineTo(x2, y2)
                    savePath.moveTo(oldX1, oldY1)
                    savePath.lineTo(x2, y2)

                    if (saveDraw && canvas != null) {
                        canvas.drawPath(path, paint)
                    }

                    // Events are reported only for the stroke's creator and never during forced
                    // redraws.
                    if (reporter != null && !forceDraw && isOwner()) {
                        reporter.reportEvent(IdentityType.Draw, shapeId, userId, paint.color, x2.toInt(), y2.toInt(), timestamp2)
                        reporter.reportEnter(IdentityType.Draw, shapeId)
                    }

                    return@synchronized
                }

                // Pixel samples along the curves; each carries its width plus the index and
                // timestamp of its triple's third point.
                val vertexList = mutableListOf<ShapeElement>()
                if (prevPoint != null) {
                    val point1 = points[0]
                    val point2 = points[1]
                    // When the second point has index 2, it is mirrored away from the first point
                    // to make an extra end point. The curve ends at the midpoint of its last two
                    // inputs, so it then lands exactly on the second point. Example: first x 100,
                    // second x 200 gives a mirror at 300, and the midpoint of 100 and 300 is 200.
                    if (point2.index == 2) {
                        val point3 = StrokePoint(point2.getPosX() * 2 - point1.getPosX(), 2 * point2.getPosY() - point1.getPosY(), point2.timestamp + 1, point2.pressure, point2.width, point2.height, 2)
                        hasWidth = appendCurvePoints(prevPoint, point1, point3, vertexList)
                    } else {
                        hasWidth = appendCurvePoints(prevPoint, point1, point2, vertexList)
                    }
                } else {
                    // Without prevPoint, the first point only starts the next triple, and hasWidth
                    // stays false unless a later triple sets it.
                    hasWidth = false
                }

                // Covers triples (0,1,2) up to (n-4,n-3,n-2), and the block below adds
                // (n-3,n-2,n-1), so each consecutive triple is sampled once. hasWidth is
                // overwritten each time and reflects the last triple only.
                for (i in 2 until points.size - 1) {
                    hasWidth = appendCurvePoints(points[i - 2], points[i - 1], points[i], vertexList)
                }

                if (points.size > 2) {
                    val lastPoint = points[points.size - 1]
                    // Same mirroring as above, so the last curve ends exactly on the final point.
                    if (lastPoint.index == 2) {
                        val point1 = points[points.size - 3]
                        val point2 = points[points.size - 2]
                        val lastPoint2 = StrokePoint(lastPoint.getPosX() * 2 - point2.getPosX(), 2 * lastPoint.getPosY() - point2.getPosY(), lastPoint.timestamp + 1, lastPoint.pressure, lastPoint.width, lastPoint.height, 2)
                        hasWidth = appendCurvePoints(point1, point2, lastPoint2, vertexList)
                    } else {
                        val point1 = points[points.size - 3]
                        val point2 = points[points.size - 2]
                        val point3 = points[points.size - 1]
                        hasWidth = appendCurvePoints(point1, point2, point3, vertexList)
                    }
                }

                // Modes other than 0 and 1 draw no body here; only the end cap below can still be
                // added.
                if (hasWidth) {
                    if (mode == 0) {
                        drawTaperedFill(canvas, path, vertexList, saveDraw, forceDraw, savePath)
                    } else if (mode == 1) {
                        // isActive says whether the saved edge points from the previous chunk may
                        // be joined to this one. It is cleared when the saved end is older than
                        // prevPoint, or when the saved start is newer than this chunk's first
                        // point, so timestamps must not run backward between chunks.
                        saveOutline.isActive = true
                        // Forced redraws neither check nor update the saved endpoints.
                        if (!forceDraw) {
                            if (prevPoint != null && saveOutline.endPoint != null) {
                                if (saveOutline.endPoint!!.timestamp < prevPoint.timestamp) {
                                    saveOutline.isActive = false
                                }
                            }

                            if (saveOutline.startPoint != null) {
                                if (saveOutline.startPoint!!.timestamp > points[0].timestamp) {
                                    saveOutline.isActive = false
                                }
                            }

                            // endPoint is stored as the last point and startPoint as the first.
                            // The checks above compare against them under those same roles.
                            saveOutline.endPoint = points[points.size - 1]
                            saveOutline.startPoint = points[0]
                        }

                        drawTaperedFillOutline(canvas, path, vertexList, saveDraw, forceDraw, savePath, saveOutline)
                        // After a chunk ending at index 2, the saved edge state is cleared so
                        // nothing carries past that point.
                        if (points[points.size - 1].index == 2) {
                            saveOutline.reset()
                        }
                    }

                    // End cap: a circle at the final point whose diameter is 0.9 of the last
                    // sample's width, so a width of 10 px gives a radius of 4.5 px.
                    if (points[points.size - 1].index == 2) {
                        val width = bridge.strokes.width.toFloat()
                        val height = bridge.strokes.height.toFloat()
                        val lastPoint = points[points.size - 1]
                        val lastX = lastPoint.posX * width / 10000f
                        val lastY = lastPoint.posY * height / 10000f
                        // vertexList is not empty here: hasWidth can only be true after an
                        // appendCurvePoints call, and each call adds at least three samples
                        // because segments is at least 2.
                        val radius = vertexList[vertexList.size - 1].width * 0.9f
                        if (saveDraw) {
                            path.reset()
                            path.addCircle(lastX, lastY, radius / 2, Path.Direction.CCW)
                            canvas?.drawPath(path, paint)
                        }

                        savePath.addCircle(lastX, lastY, radius / 2, Path.Direction.CCW)
                        // Unlike the draw events, this entry report is also made on forced
                        // redraws.
                        if (reporter != null && isOwner()) {
                            reporter.reportEnter(IdentityType.Draw, shapeId)
                        }
                    }
                } else {
                    // With zero start width on the last triple, the samples are joined as a
                    // constant-width polyline using strokeWidth.
                    drawPolyline(canvas, path, vertexList, saveDraw, savePath)
                }
            })

        }
    }

    /**
     * Samples the quadratic curve with currentPoint as control, running from the midpoint of
     * firstPoint and currentPoint to the midpoint of currentPoint and nextPoint. It appends pixel
     * samples to vertexList and grows bounds. A..F are that curve in power form: t=0 gives
     * (start+control)/2 and t=1 gives (control+end)/2. For x values 0, 10, 20 that is A=5, B=10,
     * C=0, so t=0.5 yields 10. Returns whether the start width is positive.
     */
    private fun appendCurvePoints(
            firstPoint: StrokePoint, currentPoint: StrokePoint,
            nextPoint: StrokePoint, vertexList: MutableList<ShapeElement>
    ): Boolean {
        val canvasWidth = bridge.strokes.width
        val canvasHeight = bridge.strokes.height
        // Start and end widths are averages of neighbouring point widths converted from dp to
        // pixels; on tablets both are scaled by 1.5.
        var previousWidth = DisplayUtils.dpToPx(context, (firstPoint.width + currentPoint.width) / 2)
        var currentWidth = DisplayUtils.dpToPx(context, (nextPoint.width + currentPoint.width) / 2)
        if (DoodleConfig.get().isTablet) {
            previousWidth *= 1.5f
            currentWidth *= 1.5f
        }

        // combine and offset add 0 here, so these are plain pixel positions.
        val startX = combine(firstPoint.getPosX(), 0f) * canvasWidth.toFloat() / 10000f
        val startY = offset(firstPoint.getPosY(), 0f) * canvasHeight.toFloat() / 10000f
        val controlX = combine(currentPoint.getPosX(), 0f) * canvasWidth.toFloat() / 10000f
        val controlY = offset(currentPoint.getPosY(), 0f) * canvasHeight.toFloat() / 10000f
        val endX = combine(nextPoint.getPosX(), 0f) * canvasWidth.toFloat() / 10000f
        val endY = offset(nextPoint.getPosY(), 0f) * canvasHeight.toFloat() / 10000f
        val hasSegment = previousWidth > 0
        val coeffA = (startX + controlX) / 2
        val coeffB = controlX - startX
        val coeffC = (startX - 2 * controlX + endX) / 2
        val coeffD = (startY + controlY) / 2
        val coeffE = controlY - startY
        val coeffF = (startY - 2 * controlY + endY) / 2
        // Sum of the distances start→control and control→end, used as the length estimate that
        // sets the sample count.
        val segmentLength = (sqrt((startX - controlX) * (startX - controlX) + (startY - controlY).toDouble() * (startY - controlY)) + sqrt((endX - controlX) * (endX - controlX) + (endY - controlY).toDouble() * (endY - controlY))).toFloat()
        // Mode 1 takes one sample per segmentLength pixels, other modes one per pixel: a 57 px
        // estimate gives 5 segments in mode 1 and 57 otherwise. Values up to 1.1 are raised to 2,
        // so even tiny curves get three samples.
        var segments = (if (mode == 1) {
            floor(segmentLength.toDouble() / this.segmentLength)
        } else {
            floor(segmentLength.toDouble())
        }).toFloat()
        if (segments <= 1.1) {
            segments = 2.0f
        }

        // Width moves linearly from previousWidth at t=0 to currentWidth at t=1.
        val widthStep = currentWidth - previousWidth
        var isFirstSegment = true

        var segmentIndex = 0
        // Runs t from 0 to 1 inclusive, giving segments+1 samples when none are skipped.
        while (segmentIndex.toFloat() <= segments) {
            val t = segmentIndex.toFloat() / segments
            val pointX = coeffA + coeffB * t + coeffC * t * t
            val pointY = coeffD + coeffE * t + coeffF * t * t
            val pointWidth = if (isFirstSegment) {
                isFirstSegment = false
                previousWidth
            } else {
                previousWidth + t * widthStep
            }

            if (pointX < bounds.left) {
                bounds.left = pointX
            }
            if (pointX > bounds.right) {
                bounds.right = pointX
            }
            if (pointY < bounds.top) {
                bounds.top = pointY
            }
            if (pointY > bounds.bottom) {
                bounds.bottom = pointY
            }

            // Each sample takes nextPoint's index and timestamp, so every sample of a curve built
            // on a mirrored end point carries index 2.
            vertexList.add(ShapeElement(pointX, pointY, pointWidth, nextPoint.index, nextPoint.timestamp))
            // long curves in fill mode skip every other sample except near the end
            if (mode == 0 && segments > 20 && segmentIndex.toFloat() < segments - 3) {
                // With segments 30, the indices visited are 0, 2, …, 28, then 29 and 30.
                segmentIndex++
            }
            segmentIndex++
        }

        // The result depends only on the start width, not on how many samples were added.
        return hasSegment
    }

    /**
     * Tests an eraser move between two positions in 1/10000 canvas units against this stroke, in
     * pixels. Every rect taken from RectPool here is returned to it before the method returns.
     */
    fun intersects(oldPosX: Float, oldPosY: Float, newPosX: Float, newPosY: Float): Boolean {
        if (points.size < 2) {
            return false
        }
        val canvasWidth = bridge.strokes.width
        val canvasHeight = bridge.strokes.height
        var pressX = oldPosX * canvasWidth.toFloat() / 10000f
        var pressY = oldPosY * canvasHeight.toFloat() / 10000f
        var releaseX = newPosX * canvasWidth.toFloat() / 10000f
        var releaseY = newPosY * canvasHeight.toFloat() / 10000f
        // After these swaps, press holds the larger and release the smaller coordinate on each
        // axis.
        if (pressX < releaseX) {
            val temp = releaseX
            releaseX = pressX
            pressX = temp
        }
        if (pressY < releaseY) {
            val temp = releaseY
            releaseY = pressY
            pressY = temp
        }

        // A box thinner than 2 px is widened by 1 px on each side, so a tap at x 100 tests 99 to
        // 101.
        if (pressX - releaseX < 2) {
            pressX += 1f
            releaseX -= 1f
        }
        if (pressY - releaseY < 2) {
            pressY += 1f
            releaseY -= 1f
        }

        val eraserRect = RectPool.obtain(releaseX, releaseY, pressX, pressY)
        // A two-point chunk with no prevPoint is tested as one line segment with
        // Shape2.intersectsRect.
        if (points.size == 2 && prevPoint == null) {
            val point1 = points[0]
            val point2 = points[1]
            val pointX1 = point1.posX * canvasWidth.toFloat() / 10000f
            val pointY1 = point1.posY * canvasHeight.toFloat() / 10000f
            val pointX2 = point2.posX * canvasWidth.toFloat() / 10000f
            val pointY2 = point2.posY * canvasHeight.toFloat() / 10000f
            RectPool.recycle(eraserRect)
            return Shape2.intersectsRect(eraserRect, pointX1, pointY1, pointX2, pointY2)
        }

        // bounds covers every sample produced so far, so no overlap with it means no hit.
        if (!rectsOverlap(bounds, eraserRect)) {
            RectPool.recycle(eraserRect)
            return false
        } else {
            // The outline is sampled once, on the first call that gets past the bounds check, and
            // reused after that.
            if (outline.size == 0) {
                buildOutline(outline)
            }

            if (outline.size == 0) {
                RectPool.recycle(eraserRect)
                return false
            }

            // Outline samples are already in pixels from appendCurvePoints.
            var previousX = outline[0].x
            var previousY = outline[0].y
            // Each pair of consecutive samples is tested through its own bounding box, not the
            // exact segment, so a hit means the two boxes overlap.
            for (i in 1 until outline.size) {
                val currentX = outline[i].x
                val currentY = outline[i].y
                val segmentRect = createRect(previousX, previousY, currentX, currentY)
                if (rectsOverlap(segmentRect, eraserRect)) {
                    RectPool.recycle(segmentRect)
                    RectPool.recycle(eraserRect)
                    return true
                }
                RectPool.recycle(segmentRect)
                previousX = currentX
                previousY = currentY
            }

            RectPool.recycle(eraserRect)
            return false
        }
    }

    /**
     * creatorId falls back to the empty string when null was passed.
     */
    private fun isOwner(): Boolean {
        return bridge.currentUserId == creatorId
    }

    /**
     * True once any point carries index 2, the same marker drawOutlined uses for the mirrored end
     * point and the end cap.
     */
    val isFinished: Boolean
        get() {
            var index = 0
            val size = points.size
            while (index < size) {
                if (points[index].index == 2) {
                    return true
                }
                ++index
            }
            return false
        }

    /**
     * Exactly two distinct points whose indexes are 1 then 2; two equal points do not count.
     */
    val isSingleLine: Boolean
        get() {
            if (points.size != 2) {
                return false
            }
            val firstPoint = points[0]
            val secondPoint = points[1]
            return (firstPoint.posX != secondPoint.posX || firstPoint.posY != secondPoint.posY) && firstPoint.index == 1 && secondPoint.index == 2
        }

    /**
     * A null paint is replaced by a new default Paint, so later draws always have one.
     */
    fun setPaint(paint: Paint?) {
        this.paint = paint ?: Paint()
    }

    /**
     * Recomputes the pixel width through scaleForLevel; init used level 0, so this call is needed
     * for any other level.
     */
    fun setSizeLevel(sizeLevel: Int) {
        this.sizeLevel = sizeLevel
        strokeWidth = DisplayUtils.scaleForLevel(DoodleConfig.get().context, this.sizeLevel, baseWidth)
    }

    /**
     * Repeats drawOutlined's triple walk, including the mirrored end points, only to collect
     * samples for hit testing, and it also grows bounds. It needs at least two points, which
     * intersects ensures. Sample density follows the current mode.
     */
    private fun buildOutline(vertexList: MutableList<ShapeElement>) {
        val firstPoint = prevPoint
        val currentPoint = points[0]
        val nextPoint = points[1]

        // Without prevPoint the first triple is skipped, as in drawOutlined.
        if (firstPoint != null && currentPoint != null && nextPoint != null) {
            if (nextPoint.index == 2) {
                val pointCopy = StrokePoint(nextPoint.getPosX() * 2 - currentPoint.getPosX(), 2 * nextPoint.getPosY() - currentPoint.getPosY(), nextPoint.timestamp + 1, nextPoint.pressure, nextPoint.width, nextPoint.height, 2)
                appendCurvePoints(firstPoint, currentPoint, pointCopy, vertexList)
            } else {
                appendCurvePoints(firstPoint, currentPoint, nextPoint, vertexList)
            }
        }

        for (i in 2 until points.size - 1) {
            appendCurvePoints(points[i - 2], points[i - 1], points[i], vertexList)
        }

        if (points.size > 2) {
            val lastPoint = points[points.size - 1]
            if (lastPoint.index == 2) {
                val pointCopy = StrokePoint(lastPoint.getPosX() * 2 - points[points.size - 2].getPosX(), 2 * lastPoint.getPosY() - points[points.size - 2].getPosY(), lastPoint.timestamp + 1, lastPoint.pressure, lastPoint.width, lastPoint.height, 2)
                appendCurvePoints(points[points.size - 3], points[points.size - 2], pointCopy, vertexList)
            } else {
                val lastPointCopy = points[points.size - 1]
                val thirdLast = points[points.size - 3]
                val secondLast = points[points.size - 2]
                appendCurvePoints(thirdLast, secondLast, lastPointCopy, vertexList)
            }
        }
    }

    /**
     * Returns value plus delta; every call in this class passes 0.
     */
    protected fun combine(value: Float, delta: Float): Float {
        return value + delta
    }

    /**
     * Same sum as combine, used for y coordinates.
     */
    protected fun offset(value: Float, delta: Float): Float {
        return value + delta
    }

    /**
     * The comparisons are strict, so rects that only share an edge, such as a right of 10 against
     * a left of 10, do not overlap.
     */
    fun rectsOverlap(rectF1: RectF, rectF2: RectF): Boolean {
        return rectF1.left < rectF2.right && rectF1.right > rectF2.left && rectF1.top < rectF2.bottom && rectF1.bottom > rectF2.top
    }

    /**
     * Orders the corners so the pooled rect has left ≤ right and top ≤ bottom whichever way the
     * segment runs; the caller must recycle it.
     */
    private fun createRect(left: Float, top: Float, right: Float, bottom: Float): RectF {
        var minX = left
        var maxX = right
        var minY = top
        var maxY = bottom
        if (left >= right) {
            maxX = left
            minX = right
        }

        if (top >= bottom) {
            minY = bottom
            maxY = top
        }

        return RectPool.obtain(minX, minY, maxX, maxY)
    }

    /**
     * Joins the samples with straight lines at constant strokeWidth in stroke style and draws the
     * whole path once at the end; fewer than two samples draw nothing.
     */
    private fun drawPolyline(canvas: Canvas?, tmpPath: Path, vertexList: List<ShapeElement>?, saveDraw: Boolean, savePath: Path) {
        if (vertexList != null && vertexList.size >= 2) {
            var index = 0
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            val sizeVertex = vertexList.size

            var isFirst = true

            while (index < sizeVertex) {
                // Samples are already in pixels from appendCurvePoints.
                val pointX = vertexList[index].x
                val pointY = vertexList[index].y
                if (isFirst) {
                    isFirst = false
                    tmpPath.reset()
                    tmpPath.moveTo(pointX, pointY)
                    savePath.moveTo(pointX, pointY)
                } else {
                    tmpPath.lineTo(pointX, pointY)
                    savePath.lineTo(pointX, pointY)
                }

                ++index
            }

            if (saveDraw && canvas != null) {
                canvas.drawPath(tmpPath, paint)
            }
        }
    }

    /**
     * Fills the stroke piece by piece. For each sample after the first, it puts edge points at
     * half the width on both sides of the previous and the current sample, perpendicular to the
     * step between them, and fills the quad they form. The first quad uses all four fresh corners;
     * later quads use the previous pass's current edges (lastLeft/lastRight), so neighbouring
     * pieces share an edge.
     */
    private fun drawTaperedFill(
            canvas: Canvas?,
            tmpPath: Path,
            vertexList: List<ShapeElement>?,
            saveDraw: Boolean,
            forceDraw: Boolean,
            savePath: Path
    ) {
        if (vertexList != null && vertexList.size >= 2) {
            var lastX = 0.0
            bridge.strokes.width.toFloat()
            bridge.strokes.height.toFloat()
            paint.style = Paint.Style.FILL
            var lastY = 0.0
            val sizeVertex = vertexList.size
            var lastWith = -1.0f

            var isFirstPoint = true
            var drawFirst = true
            var lastLeftX = -1.0f
            var lastRightX = -1.0f
            var lastLeftY = -1.0f
            var lastRightY = -1.0f

            for (vertexIndex in 0 until sizeVertex) {
                val currentX = vertexList[vertexIndex].x.toDouble()
                val currentY = vertexList[vertexIndex].y.toDouble()
                val timestamp = vertexList[vertexIndex].timestamp
                val width = vertexList[vertexIndex].width.toDouble()
                var leftCurrentX = -1f
                var leftCurrentY = -1f
                var rightCurrentX = -1f
                var rightCurrentY = -1f
                var nextPoint1X = -1f
                var nextPoint1Y = -1f
                var nextPoint2X = -1f
                var nextPoint2Y = -1f
                if (isFirstPoint) {
                    isFirstPoint = false
                } else {
                    // direction is the sign of the x step; a zero step would divide by zero in the
                    // slope, so it takes the else branch, where the edges lie horizontally at
                    // ±half width, and coinciding samples use those offsets too.
                    val direction = if (currentX < lastX) -1 else if (currentX == lastX) 0 else 1
                    if (direction != 0) {
                        // For slope m the unit normal is (-m, 1)/sqrt(m²+1): a horizontal step
                        // (m=0) with width 10 puts the edges at y ±5 with x unchanged.
                        val tangent = (currentY - lastY) / (currentX - lastX)
                        // Calculate x on left side
                        leftCurrentX = (lastX + (lastWith / 2.0 * (-tangent)) / sqrt(tangent * tangent + 1)).toFloat()
                        // Calculate y on left side
                        leftCurrentY = (lastY + (lastWith / 2.0 / sqrt(tangent * tangent + 1))).toFloat()
                        // Calculate right side x
                        rightCurrentX = (lastX + (lastWith / 2.0 * tangent / sqrt(tangent * tangent + 1))).toFloat()
                        // Calculate right side y
                        rightCurrentY = (lastY + (lastWith / 2.0 * (-1.0) / sqrt(tangent * tangent + 1))).toFloat()
                        // Calculate next point x
                        nextPoint1X = (currentX + (width / 2.0 * (-tangent) / sqrt(tangent * tangent + 1))).toFloat()
                        // Calculate next point y
                        nextPoint1Y = (currentY + (width / 2.0 / sqrt(tangent * tangent + 1))).toFloat()
                        // Calculate next point right side x
                        nextPoint2X = (currentX + (width / 2.0 * tangent / sqrt(tangent * tangent + 1))).toFloat()
                        // Calculate next point right side y
                        nextPoint2Y = (currentY - width / 2.0 / sqrt(tangent * tangent + 1)).toFloat()

                    } else {
                        // Same x-coordinate
                        leftCurrentX = (lastX + lastWith / 2).toFloat()
                        rightCurrentX = (lastX - lastWith / 2).toFloat()
                        rightCurrentY = lastY.toFloat()
                        leftCurrentY = lastY.toFloat()
                        nextPoint1X = (currentX + width / 2).toFloat()
                        nextPoint2X = (currentX - width / 2).toFloat()
                        nextPoint1Y = currentY.toFloat()
                        nextPoint2Y = currentY.toFloat()
                    }

                    // Corner order follows the step direction so the four corners trace the quad
                    // without crossing; two coinciding samples add no corners, which leaves the
                    // first quad empty while drawFirst still becomes false.
                    if (drawFirst) {
                        tmpPath.reset()
                        if (currentX > lastX) {
                            tmpPath.moveTo(leftCurrentX, leftCurrentY)
                            tmpPath.lineTo(nextPoint1X, nextPoint1Y)
                            tmpPath.lineTo(nextPoint2X, nextPoint2Y)
                            tmpPath.lineTo(rightCurrentX, rightCurrentY)
                            tmpPath.lineTo(leftCurrentX, leftCurrentY)
                            savePath.moveTo(leftCurrentX, leftCurrentY)
                            savePath.lineTo(nextPoint1X, nextPoint1Y)
                            savePath.lineTo(nextPoint2X, nextPoint2Y)
                            savePath.lineTo(rightCurrentX, rightCurrentY)
                            savePath.lineTo(leftCurrentX, leftCurrentY)
                        } else if (direction < 0) {
                            tmpPath.moveTo(leftCurrentX, leftCurrentY)
                            tmpPath.lineTo(rightCurrentX, rightCurrentY)
                            tmpPath.lineTo(nextPoint2X, nextPoint2Y)
                            tmpPath.lineTo(nextPoint1X, nextPoint1Y)
                            tmpPath.lineTo(leftCurrentX, leftCurrentY)
                            savePath.moveTo(leftCurrentX, leftCurrentY)
                            savePath.lineTo(rightCurrentX, rightCurrentY)
                            savePath.lineTo(nextPoint2X, nextPoint2Y)
                            savePath.lineTo(nextPoint1X, nextPoint1Y)
                            savePath.lineTo(leftCurrentX, leftCurrentY)
                        } else if (direction == 0) {
                            if (currentY > lastY) {
                                tmpPath.moveTo(leftCurrentX, leftCurrentY)
                                tmpPath.lineTo(rightCurrentX, rightCurrentY)
                                tmpPath.lineTo(nextPoint2X, nextPoint2Y)
                                tmpPath.lineTo(nextPoint1X, nextPoint1Y)
                                tmpPath.lineTo(leftCurrentX, leftCurrentY)
                                savePath.moveTo(leftCurrentX, leftCurrentY)
                                savePath.lineTo(rightCurrentX, rightCurrentY)
                                savePath.lineTo(nextPoint2X, nextPoint2Y)
                                savePath.lineTo(nextPoint1X, nextPoint1Y)
                                savePath.lineTo(leftCurrentX, leftCurrentY)
                            } else if (currentY < lastY) {
                                tmpPath.moveTo(leftCurrentX, leftCurrentY)
                                tmpPath.lineTo(nextPoint1X, nextPoint1Y)
                                tmpPath.lineTo(nextPoint2X, nextPoint2Y)
                                tmpPath.lineTo(rightCurrentX, rightCurrentY)
                                tmpPath.lineTo(leftCurrentX, leftCurrentY)
                                savePath.moveTo(leftCurrentX, leftCurrentY)
                                savePath.lineTo(nextPoint1X, nextPoint1Y)
                                savePath.lineTo(nextPoint2X, nextPoint2Y)
                                savePath.lineTo(rightCurrentX, rightCurrentY)
                                savePath.lineTo(leftCurrentX, leftCurrentY)
                            }
                        }

                        drawFirst = false
                    } else {
                        // quad between the previous point's edges and the current point's edges
                        val lastLeftPoint = ShapeElement()
                        val previousPoint = ShapeElement()
                        val thirdCorner = ShapeElement()
                        val selectAnchor = ShapeElement()
                        tmpPath.reset()
                        // The four corners are sorted by their y values into two pairs. The path
                        // then runs from the larger-x to the smaller-x point of the first pair,
                        // through the second pair in increasing x, and back to its start.
                        if (lastRightY <= nextPoint2Y) {
                            lastLeftPoint.x = lastRightX
                            lastLeftPoint.y = lastRightY
                            if (lastLeftY <= nextPoint2Y) {
                                previousPoint.x = lastLeftX
                                previousPoint.y = lastLeftY
                                thirdCorner.x = nextPoint2X
                                thirdCorner.y = nextPoint2Y
                                selectAnchor.x = nextPoint1X
                                selectAnchor.y = nextPoint1Y
                            } else {
                                previousPoint.x = nextPoint2X
                                previousPoint.y = nextPoint2Y
                                thirdCorner.x = lastLeftX
                                thirdCorner.y = lastLeftY
                                selectAnchor.x = nextPoint1X
                                selectAnchor.y = nextPoint1Y
                            }
                        } else {
                            lastLeftPoint.x = nextPoint2X
                            lastLeftPoint.y = nextPoint2Y
                            if (nextPoint1Y <= lastRightY) {
                                previousPoint.x = nextPoint1X
                                previousPoint.y = nextPoint1Y
                                thirdCorner.x = lastRightX
                                thirdCorner.y = lastRightY
                                selectAnchor.x = lastLeftX
                                selectAnchor.y = lastLeftY
                            } else {
                                previousPoint.x = lastRightX
                                previousPoint.y = lastRightY
                                thirdCorner.x = lastLeftX
                                thirdCorner.y = lastLeftY
                                selectAnchor.x = nextPoint1X
                                selectAnchor.y = nextPoint1Y
                            }
                        }

                        if (lastLeftPoint.x >= previousPoint.x) {
                            tmpPath.moveTo(lastLeftPoint.x, lastLeftPoint.y)
                            tmpPath.lineTo(previousPoint.x, previousPoint.y)
                            savePath.moveTo(lastLeftPoint.x, lastLeftPoint.y)
                            savePath.lineTo(previousPoint.x, previousPoint.y)
                        } else {
                            tmpPath.moveTo(previousPoint.x, previousPoint.y)
                            tmpPath.lineTo(lastLeftPoint.x, lastLeftPoint.y)
                            savePath.moveTo(previousPoint.x, previousPoint.y)
                            savePath.lineTo(lastLeftPoint.x, lastLeftPoint.y)
                        }

                        if (thirdCorner.x < selectAnchor.x) {
                            tmpPath.lineTo(thirdCorner.x, thirdCorner.y)
                            tmpPath.lineTo(selectAnchor.x, selectAnchor.y)
                            savePath.lineTo(thirdCorner.x, thirdCorner.y)
                            savePath.lineTo(selectAnchor.x, selectAnchor.y)
                        } else {
                            tmpPath.lineTo(selectAnchor.x, selectAnchor.y)
                            tmpPath.lineTo(thirdCorner.x, thirdCorner.y)
                            savePath.lineTo(selectAnchor.x, selectAnchor.y)
                            savePath.lineTo(thirdCorner.x, thirdCorner.y)
                        }

                        if (lastLeftPoint.x >= previousPoint.x) {
                            tmpPath.lineTo(lastLeftPoint.x, lastLeftPoint.y)
                            savePath.lineTo(lastLeftPoint.x, lastLeftPoint.y)
                        } else {
                            tmpPath.lineTo(previousPoint.x, previousPoint.y)
                            savePath.lineTo(previousPoint.x, previousPoint.y)
                        }
                    }

                    // Each quad is drawn on its own, because tmpPath is reset for the next sample.
                    if (saveDraw && canvas != null) {
                        canvas.drawPath(tmpPath, paint)
                    }

                    // One draw event per sample, at the sample's pixel position cast to int.
                    if (reporter != null && !forceDraw && isOwner()) {
                        reporter.reportEvent(IdentityType.Draw, shapeId, userId, paint.color, currentX.toInt(), currentY.toInt(), timestamp)
                    }

                    // The current edge points become the previous edges of the next quad.
                    lastLeftX = nextPoint1X
                    lastRightX = nextPoint2X
                    lastLeftY = nextPoint1Y
                    lastRightY = nextPoint2Y
                }

                // These are set for every sample, including the first, so the second sample has a
                // previous point and width to offset from.
                lastWith = width.toFloat()
                lastX = currentX
                lastY = currentY
            }
        }
    }

    /**
     * Builds left and right edge points for every sample, then fills a quad between each
     * consecutive pair, all in one path drawn at the end. When saveOutline is active, the previous
     * chunk's last two edge pairs are put in front first. This chunk's last two pairs are then
     * stored back, so consecutive chunks share edges.
     */
    private fun drawTaperedFillOutline(
            canvas: Canvas?,
            tmpPath: Path,
            vertexList: List<ShapeElement>?,
            saveDraw: Boolean,
            forceDraw: Boolean,
            savePath: Path,
            saveOutline: ShapeState
    ) {
        if (vertexList != null && vertexList.size >= 2) {
            val leftPoints = mutableListOf<ShapeElement>()
            val rightPoints = mutableListOf<ShapeElement>()

            // Calculate path points (left and right)
            for (index in vertexList.indices) {
                // Neighbours are clamped at the ends, so the first and last samples use a
                // one-sided difference.
                val previousIndex = if (index <= 0) 0 else index - 1
                val nextIndex = if (index >= vertexList.size - 1) vertexList.size - 1 else index + 1
                val previousPoint = vertexList[previousIndex]
                val nextPoint = vertexList[nextIndex]
                val currentPoint = vertexList[index]
                val deltaX = nextPoint.x - previousPoint.x
                val deltaY = nextPoint.y - previousPoint.y
                val length = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble())
                val halfWidth = (currentPoint.width / 2).toFloat()
                // The normal is the direction turned a quarter turn and scaled to half the width:
                // direction (10, 0) with width 8 gives offsets (0, ±4). When the neighbours
                // coincide, deltaX is 0, so sign gives 0 and both edges fall on the sample itself.
                val normalX = if (length == 0.0) halfWidth * sign(deltaX.toDouble()) * 0.7 else halfWidth * deltaY / length
                val normalY = if (length == 0.0) halfWidth * sign(deltaX.toDouble()) * 0.7 else halfWidth * deltaX / length
                var leftX = (-normalX).toFloat()
                var leftY = normalY.toFloat()
                var rightX = normalX.toFloat()
                var rightY = (-normalY).toFloat()
                if (leftPoints.isNotEmpty()) {
                    val leftDeltaX = leftPoints[leftPoints.size - 1].x - currentPoint.x
                    val leftDeltaY = leftPoints[leftPoints.size - 1].y - currentPoint.y
                    val rightDeltaX = rightPoints[rightPoints.size - 1].x - currentPoint.x
                    val rightDeltaY = rightPoints[rightPoints.size - 1].y - currentPoint.y
                    // keep the previous edge point when it still lies ahead along the stroke direction
                    if (leftDeltaX * deltaX + leftDeltaY * deltaY > 0) {
                        // The offset then points from the current sample to that earlier edge
                        // point, so the edge never steps back against the stroke direction.
                        leftX = leftDeltaX
                        leftY = leftDeltaY
                    }

                    if (deltaX * rightDeltaX + deltaY * rightDeltaY > 0) {
                        rightX = rightDeltaX
                        rightY = rightDeltaY
                    }
                }

                leftPoints.add(ShapeElement(currentPoint.x + leftX, currentPoint.y + leftY, currentPoint.width, currentPoint.index, currentPoint.timestamp))
                rightPoints.add(ShapeElement(currentPoint.x + rightX, currentPoint.y + rightY, currentPoint.width, currentPoint.index, currentPoint.timestamp))
            }

            // Saved entries are stored as left, right, left, right for the second-to-last and last
            // pairs, so inserting at 0 and then 1 keeps their order ahead of this chunk's points.
            if (saveOutline.isActive && saveOutline.points.size > 3) {
                leftPoints.add(0, saveOutline.points[0])
                rightPoints.add(0, saveOutline.points[1])
                leftPoints.add(1, saveOutline.points[2])
                rightPoints.add(1, saveOutline.points[3])
            }

            // leftPoints has at least two entries because vertexList does, so size - 2 is a valid
            // index.
            saveOutline.points.clear()
            saveOutline.points.add(leftPoints[leftPoints.size - 2])
            saveOutline.points.add(rightPoints[rightPoints.size - 2])
            saveOutline.points.add(leftPoints.last())
            saveOutline.points.add(rightPoints.last())
            tmpPath.reset()
            // Quad i runs left i, left i+1, right i+1, right i and back to left i.
            for (i in 0 until leftPoints.size - 1) {
                tmpPath.moveTo(leftPoints[i].x, leftPoints[i].y)
                tmpPath.lineTo(leftPoints[i + 1].x, leftPoints[i + 1].y)
                tmpPath.lineTo(rightPoints[i + 1].x, rightPoints[i + 1].y)
                tmpPath.lineTo(rightPoints[i].x, rightPoints[i].y)
                tmpPath.lineTo(leftPoints[i].x, leftPoints[i].y)
                savePath.moveTo(leftPoints[i].x, leftPoints[i].y)
                savePath.lineTo(leftPoints[i + 1].x, leftPoints[i + 1].y)
                savePath.lineTo(rightPoints[i + 1].x, rightPoints[i + 1].y)
                savePath.lineTo(rightPoints[i].x, rightPoints[i].y)
                savePath.lineTo(leftPoints[i].x, leftPoints[i].y)
                // Reports the midpoint of each quad's leading edge, with that edge's timestamp.
                if (reporter != null && !forceDraw && isOwner()) {
                    val pointColor = paint.color
                    reporter.reportEvent(IdentityType.Draw, shapeId, userId, pointColor, ((leftPoints[i + 1].x + rightPoints[i + 1].x) / 2).toInt(), ((leftPoints[i + 1].y + rightPoints[i + 1].y) / 2).toInt(), leftPoints[i + 1].timestamp)
                }
            }

            if (saveDraw && canvas != null) {
                canvas.drawPath(tmpPath, paint)
            }
        }
    }

    companion object {}

    /**
     * Copies pointList into points under lock, then stores the other constructor values. Null ids
     * become empty strings, the reporter comes from bridge.getPanel(), and strokeWidth is computed
     * for sizeLevel 0 until setSizeLevel is called.
     */
    init {
        synchronized(lock, {
            if (points != null) {
                points.addAll(pointList!!)
            }

        })
        this@DoodleStroke.shapeId = shapeId ?: ""
        this@DoodleStroke.userId = userId ?: ""
        this@DoodleStroke.prevPoint = prevPoint
        this@DoodleStroke.bridge = bridge
        this@DoodleStroke.reporter = bridge.getPanel()
        this@DoodleStroke.creatorId = creatorId ?: ""
        this@DoodleStroke.baseWidth = baseWidth
        this@DoodleStroke.strokeWidth = DisplayUtils.scaleForLevel(
                DoodleConfig.get().context,
                this@DoodleStroke.sizeLevel,
                baseWidth
        )
    }
}
