package com.edu.classroom.doodle.converter

import android.os.Bundle
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodlePage
import com.edu.classroom.doodle.model.action.ArrowAction
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.CircleAction
import com.edu.classroom.doodle.model.action.ClearAction
import com.edu.classroom.doodle.model.action.DashLineAction
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.EraserTraceAction
import com.edu.classroom.doodle.model.action.PictureAction
import com.edu.classroom.doodle.model.action.RectangleAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.ScaleAction
import com.edu.classroom.doodle.model.action.SegmentAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.StrokeAction2
import com.edu.classroom.doodle.model.action.TextAction
import com.edu.classroom.doodle.model.action.TriangleAction
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo
import com.edu.classroom.doodle.model.shapes.buildTextInfo

import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Arrow
import edu.drariza.board.Circle
import edu.drariza.board.DashLine
import edu.drariza.board.Ellipse
import edu.drariza.board.EraserTrace
import edu.drariza.board.Packet
import edu.drariza.board.PacketList
import edu.drariza.board.Picture
import edu.drariza.board.Point
import edu.drariza.board.Rectangle
import edu.drariza.board.Redo
import edu.drariza.board.Scale
import edu.drariza.board.Segment
import edu.drariza.board.Seq
import edu.drariza.board.Stroke
import edu.drariza.board.Text
import edu.drariza.board.Trace
import edu.drariza.board.Triangle
import edu.drariza.board.Undo
import edu.drariza.board.Visibility

import okio.ByteString

object DoodleEventMapper {
    @JvmStatic
    fun decodeDoodleEvents(data: ByteArray): List<DoodlePage>? {
        return try {
            val decode = PacketList.ADAPTER.decode(data)
            decode.packet_list.map { toDoodleEvent(it) }
        }catch (throwable: Throwable){
            null
        }
    }

    @JvmStatic
    fun toDoodleEvent(packet: Packet): DoodlePage {
        val page = DoodlePage()
        page.key = packet.board_id
        page.order = packet.packet_id.toInt()
        page.name = packet.operator_id
        page.count = packet.version.toInt()
        for (item in packet.actions) {
            // page.count, taken from the packet version, is passed down as zOrder. Only scale
            // actions use it, for their nested actions.
            val action = decodeAction(item, page.count)
            if (action != null) {
                // parseAction does not set these fields, so they are assigned here before the
                // action is added. A packet with board_id "b", packet_id 3 and version 2 gives
                // each action owner "b", serial 3 and zOrder 2.
                action.owner = page.key
                action.serial = page.order.toLong()
                action.page = page.name
                action.zOrder = page.count
                action.group = packet.operator_name
                page.addAction(action)
            }
        }
        return page
    }

    // Widths and pressures arrive as fixed-point values scaled by 10000.
    @JvmStatic
    fun toStrokeAction(stroke: Stroke): StrokeAction {
        val action = StrokeAction()
        action.strokeId = stroke.stroke_id
        action.color = stroke.color
        action.brushWidth = stroke.width / 10000.0f
        action.points = stroke.points.map(this::toStrokePoint)
        if (stroke.pre_points.isNotEmpty()) {
            // Only the first pre-point is used as the start point; any further pre-points are
            // ignored.
            action.startPoint = toStrokePoint(stroke.pre_points[0])
        }
        return action
    }

    @JvmStatic
    fun toStrokePoint(point: Point): StrokeAction.StrokePoint {
        val ctx = DoodleConfig.get().context
        val eraserScale = DoodleConfig.get().eraserScale

        val strokePoint = StrokeAction.StrokePoint(point.x.toFloat(), point.y.toFloat())
        strokePoint.timestamp = point.ts
        strokePoint.pressure = point.pressure / 10000f
        // The width is unscaled, multiplied by eraserScale, converted with dpToPx and then raised
        // to at least 0.8. For example, wire width 20000 with eraserScale 1.5 gives 3.0 before the
        // dpToPx conversion. A converted result of 0.5 would become 0.8.
        strokePoint.width =
            DisplayUtils.dpToPx(ctx, point.width / 10000f * eraserScale).clampFloat()
        // Unlike width, pc_width is only divided by 10000: it gets no dp conversion, no
        // eraserScale and no clamp.
        strokePoint.height = point.pc_width / 10000f
        strokePoint.index = point.position
        strokePoint.radiusX = point.radius_x.toFloat()
        strokePoint.radiusY = point.radius_y.toFloat()

        return strokePoint
    }

    @JvmStatic
    fun toShapeBriefInfo(seq: Seq): ShapeBriefInfo {
        // seq_id is widened to Long. operator is passed through as-is to identify the shape's
        // owner in undo, redo, visibility and scale lists.
        return ShapeBriefInfo(seq.operator, seq.seq_id.toLong())
    }

    @JvmStatic
    fun toUndoAction(undo: Undo): UndoAction {
        val action = UndoAction()
        for (seq in undo.seq_list) {
            action.addShape(toShapeBriefInfo(seq))
        }
        return action
    }

    @JvmStatic
    fun toRedoAction(redo: Redo): RedoAction {
        val action = RedoAction()
        for (seq in redo.seq_list) {
            action.addShape(toShapeBriefInfo(seq))
        }
        return action
    }

    @JvmStatic
    fun toTriangleAction(triangle: Triangle): TriangleAction {
        val action = TriangleAction()
        action.color = triangle.color
        action.width = triangle.width / 10000f
        action.points = triangle.points.map(this::toStrokePoint)
        return action
    }

    @JvmStatic
    fun toScaleAction(scale: Scale, zOrder: Int): ScaleAction {
        val action = ScaleAction()
        for (seq in scale.seq_list) {
            val target = ScaleAction.ScaleTarget()
            target.shape = toShapeBriefInfo(seq)
            target.scale = seq.edit_state.value

            // The nested action is parsed recursively through the same dispatcher. If it fails or
            // has an unknown type, target.action is null but the target is still added.
            val parsedAction = parseAction(seq.action, zOrder)
            // Needed because parseAction never assigns zOrder itself; without this the nested
            // action would keep whatever default its class has.
            parsedAction?.zOrder = zOrder
            target.action = parsedAction
            action.targets.add(target)
        }
        return action
    }

    @JvmStatic
    fun toTraceAction(trace: Trace): StrokeAction2 {
        val action = StrokeAction2(trace.trace_type, trace.color, null)
        action.traceType = trace.trace_type
        action.color = trace.color
        action.addPoints(trace.points)
        action.samplingInterval = trace.sampling_interval
        return action
    }

    @JvmStatic
    fun toRectangleAction(rectangle: Rectangle): RectangleAction {
        val action = RectangleAction()
        action.color = rectangle.color
        action.width = rectangle.width / 10000f
        action.points = rectangle.points.map(this::toStrokePoint)
        return action
    }

    @JvmStatic
    fun toEllipseAction(ellipse: Ellipse): EllipseAction {
        val action = EllipseAction()
        action.color = ellipse.color
        action.width = ellipse.width / 10000f
        action.pointList = ellipse.points.map(this::toStrokePoint)
        return action
    }

    @JvmStatic
    fun toEraserTraceAction(eraserTrace: EraserTrace): EraserTraceAction {
        val action = EraserTraceAction()
        action.points = eraserTrace.points.map(this::toStrokePoint)
        if (eraserTrace.pre_points.isNotEmpty()) {
            // As with strokes, only the first pre-point becomes the anchor.
            action.anchorPoint = toStrokePoint(eraserTrace.pre_points[0])
        }
        return action
    }

    @JvmStatic
    fun toSegmentAction(segment: Segment): SegmentAction {
        val width = segment.width / 10000f
        val lines = segment.lines.map(this::toStrokePoint)
        // Each nested point group becomes its own PointList, keeping the group boundaries from the
        // wire message.
        val verticalPoints = segment.vertical_points.map { points ->
            StrokeAction.PointList(points.points.map(this::toStrokePoint))
        }

        return SegmentAction(segment.color, width, lines, verticalPoints)
    }

    @JvmStatic
    fun toPictureAction(picture: Picture): PictureAction {
        val points = picture.points.map(this::toStrokePoint)
        return PictureAction(picture.uri, points)
    }

    @JvmStatic
    fun toTextAction(text: Text): TextAction {
        val action = TextAction()
        action.text = text.buildTextInfo()
        return action
    }

    @JvmStatic
    fun toCircleAction(circle: Circle): CircleAction {
        val action = CircleAction()
        action.color = circle.color
        action.width = circle.width / 10000f
        // Radius and center coordinates are copied without scaling; only the stroke width is
        // fixed-point.
        action.radius = circle.radius
        action.centerX = circle.center.x
        action.centerY = circle.center.y
        return action
    }

    @JvmStatic
    fun toArrowAction(arrow: Arrow): ArrowAction {
        val width = arrow.width / 10000f
        val lines = arrow.lines.map(this::toStrokePoint)
        val arrowPoints = arrow.arrow_points.map { points ->
            StrokeAction.PointList(points.points.map(this::toStrokePoint))
        }
        return ArrowAction(arrow.color, width, lines, arrowPoints)
    }

    @JvmStatic
    fun toDashLineAction(dashLine: DashLine): DashLineAction {
        val width = dashLine.width / 10000f
        val lines = dashLine.lines.map(this::toStrokePoint)
        // segments is passed through unchanged; only width and line points are converted.
        return DashLineAction(dashLine.color, width, dashLine.segments, lines)
    }

    @JvmStatic
    fun toVisibilityAction(visibility: Visibility): VisibilityAction {
        val action = VisibilityAction()
        // The same visibility flag applies to every shape listed in seq_list.
        action.visibility = visibility.visible
        for (seq in visibility.seq_list) {
            action.addShape(toShapeBriefInfo(seq))
        }
        return action
    }

    // Keeps a converted width from dropping below [min].
    @JvmStatic
    fun Float.clampFloat(min: Float = 0.8f): Float {
        return this.coerceAtLeast(min)
    }

    @JvmStatic
    fun decodeAction(data: ByteString, zOrder: Int): BaseAction? {
        val action = Action.ADAPTER.decode(data)
        return parseAction(action, zOrder)
    }

    @JvmStatic
    fun parseAction(action: Action, zOrder: Int): BaseAction? {
        var impl: BaseAction? = null
        try {
            val parsed = when (action.action) {
                ActionType.ActionType_Circle.value -> toCircleAction(action.circle)
                ActionType.ActionType_Stroke.value -> toStrokeAction(action.stroke)
                ActionType.ActionType_Visibility.value -> toVisibilityAction(action.visibility)
                // A clear carries no payload, so nothing is read from the action.
                ActionType.ActionType_Clear.value -> ClearAction()
                ActionType.ActionType_Undo.value -> toUndoAction(action.undo)
                ActionType.ActionType_Redo.value -> toRedoAction(action.redo)
                ActionType.ActionType_Triangle.value -> toTriangleAction(action.triangle)
                ActionType.ActionType_Scale.value -> toScaleAction(action.scale, zOrder)
                ActionType.ActionType_Text.value -> toTextAction(action.text)
                ActionType.ActionType_Trace.value -> toTraceAction(action.trace)
                ActionType.ActionType_Rectangle.value -> toRectangleAction(action.rectangle)
                ActionType.ActionType_Eraser_Trace.value -> toEraserTraceAction(action.eraser_trace)
                ActionType.ActionType_Dash_Line.value -> toDashLineAction(action.dashline)
                ActionType.ActionType_Segment.value -> toSegmentAction(action.segment)
                ActionType.ActionType_Arrow.value -> toArrowAction(action.arrow)
                ActionType.ActionType_Ellipse.value -> toEllipseAction(action.ellipse)
                ActionType.ActionType_Picture.value -> toPictureAction(action.picture)
                else -> null
            }
            // Common fields are copied only after a successful conversion. Note the mapping:
            // seq_id goes to time and ts goes to index, both parsed from strings with toLong, so a
            // non-numeric value throws into the catch below.
            if (parsed != null) {
                parsed.time = action.seq_id.toLong()
                parsed.index = action.ts.toLong()
                parsed.editState = action.edit_state.value
                impl = parsed
            }
        } catch (throwable: Throwable) {
            // The log bundle records the type, timestamp and sequence id so the failed action can
            // be identified. A missing type is recorded as ActionType_Unknown.
            val bundle = Bundle()
            bundle.putInt("action_type", action.action ?: ActionType.ActionType_Unknown.value)
            bundle.putString("ts", action.ts)
            bundle.putString("seq_id", action.seq_id)
            LogFacade.logError("parse_action_fail", throwable, bundle)
        }

        return impl
    }
}
