/*
 * Converts in-memory doodle action models into builder-made board messages. Each shape-specific
 * extension maps one action class to its message. toAction picks a branch from the action's type
 * field, checks that the object really is the matching class, wraps the payload in an Action and
 * stamps it with seq_id and ts. Coordinates go through toPoint, which turns floating values into
 * scaled integers, and shape references go through toSeq. Any exception while building is logged
 * and turned into a null result.
 */
package com.edu.classroom.doodle.converter

import android.os.Bundle
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.CircleAction
import com.edu.classroom.doodle.model.action.ClearAction
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.EraserTraceAction
import com.edu.classroom.doodle.model.action.RectangleAction
import com.edu.classroom.doodle.model.action.RedoAction
import com.edu.classroom.doodle.model.action.ScaleAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint
import com.edu.classroom.doodle.model.action.TextAction
import com.edu.classroom.doodle.model.action.TriangleAction
import com.edu.classroom.doodle.model.action.UndoAction
import com.edu.classroom.doodle.model.action.VisibilityAction
import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo
import com.edu.classroom.doodle.model.shapes.buildText
import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Circle
import edu.drariza.board.Clear
import edu.drariza.board.EditState
import edu.drariza.board.Ellipse
import edu.drariza.board.EraserTrace
import edu.drariza.board.Point
import edu.drariza.board.Rectangle
import edu.drariza.board.Redo
import edu.drariza.board.Scale
import edu.drariza.board.Seq
import edu.drariza.board.Stroke
import edu.drariza.board.Text
import edu.drariza.board.Triangle
import edu.drariza.board.Undo
import edu.drariza.board.Visibility

/**
 * The start point becomes the single pre_points entry; brushWidth is truncated toward zero by
 * toInt, so 2.9f is sent as 2.
 */
fun StrokeAction.toStroke(): Stroke {
    return Stroke.Builder()
        .color(this.color)
        .width(this.brushWidth.toInt())
        .points(this.points.map { it.toPoint() })
        .pre_points(listOf(this.startPoint.toPoint()))
        .stroke_id(this.strokeId)
        .build()
}

/**
 * The visibility flag applies to every listed shape, each sent only as its operator and seq
 * reference.
 */
fun VisibilityAction.toVisibility(): Visibility {
    return Visibility.Builder()
        .visible(this.visibility)
        .seq_list(this.shapes.map { it.toSeq() })
        .build()
}

/**
 * Undo and Redo carry only references to the affected shapes, with no geometry.
 */
fun UndoAction.toUndo(): Undo {
    return Undo.Builder()
        .seq_list(this.shapes.map { it.toSeq() })
        .build()
}

fun RedoAction.toRedo(): Redo {
    return Redo.Builder()
        .seq_list(this.shapes.map { it.toSeq() })
        .build()
}

fun TriangleAction.toTriangle(): Triangle {
    return Triangle.Builder()
        .color(this.color)
        .width(this.width.toInt())
        .points(this.points.map { it.toPoint() })
        .build()
}

/**
 * Each target's Seq is rebuilt with an edit_state taken from EditState.fromValue(target.scale) and
 * a nested Action from target.action.toAction(), so scaling recursively converts the wrapped
 * action. A nested conversion that fails gives a null action for that entry.
 */
fun ScaleAction.toScale(): Scale = Scale.Builder()
    .seq_list(this.targets.map { target ->
        target.shape.toSeq().newBuilder()
            .edit_state(
                EditState.fromValue(target.scale)
            ).action(
                target.action.toAction()
            ).build()
    })
    .build()


fun RectangleAction.toRectangle(): Rectangle {
    return Rectangle.Builder()
        .color(this.color)
        .width(this.width.toInt())
        .points(this.points.map { it.toPoint() })
        .build()
}

/**
 * The Text message is built entirely by buildText on the text model.
 */
fun TextAction.toText(): Text {
    return this.text.buildText()
}

/**
 * The seq number is sent as its decimal string, so seq 42 becomes "42".
 */
fun ShapeBriefInfo.toSeq(): Seq {
    return Seq.Builder()
        .operator(this.operator)
        .seq_id(this.seq.toString())
        .build()
}

/**
 * A circle is described by its center and radius, not by a point list like the other shapes.
 */
fun CircleAction.toCircle(): Circle {
    return Circle.Builder()
        .color(this.color)
        .width(this.width.toInt())
        .radius(this.radius)
        .center(
            Point.Builder()
                .x(this.centerX)
                .y(this.centerY)
                .build()
        )
        .build()
}

fun EllipseAction.toEllipse(): Ellipse {
    return Ellipse.Builder()
        .color(this.color)
        .width(this.width.toInt())
        .points(this.pointList.map { it.toPoint() })
        .build()
}

/**
 * The anchor point fills pre_points, just as the start point does in toStroke.
 */
fun EraserTraceAction.toEraserTrace(): EraserTrace {
    return EraserTrace.Builder()
        .points(this.points.map { it.toPoint() })
        .pre_points(listOf(this.anchorPoint.toPoint()))
        .build()
}

// 类型未知或与实际 action 类不符时返回 null，构建异常时上报并返回 null
fun BaseAction.toAction(): Action? {
    // After the matching branch, seq_id is filled from time and ts from index, both as decimal
    // strings; a null result means no message should be sent.
    return try {
        val builder: Action.Builder = Action.Builder()
        // A missing type returns null right away, so nothing is logged, because this path throws
        // no exception.
        when (this.type ?: return null) {
            ActionType.ActionType_Stroke -> {
                // The type field and the runtime class must agree; a stroke type on any other
                // class gives null instead of a failed cast.
                val strokeAction = this as? StrokeAction ?: return null
                builder.action(ActionType.ActionType_Stroke.value)
                    .stroke(strokeAction.toStroke()) ?: return null
            }
            ActionType.ActionType_Visibility -> {
                val visibilityAction = this as? VisibilityAction ?: return null
                builder.action(
                    ActionType.ActionType_Visibility.value
                ).visibility(
                    visibilityAction.toVisibility()
                ) ?: return null
            }
            ActionType.ActionType_Clear -> {
                // Clear has no fields, so the cast here only confirms that the class matches the
                // type.
                this as? ClearAction ?: return null
                builder.action(
                    ActionType.ActionType_Clear.value
                ).clear(
                    Clear()
                ) ?: return null
            }
            ActionType.ActionType_Undo -> {
                val undoAction = this as? UndoAction ?: return null
                builder.action(
                    ActionType.ActionType_Undo.value
                ).undo(
                    undoAction.toUndo()
                ) ?: return null
            }
            ActionType.ActionType_Redo -> {
                val redoAction = this as? RedoAction ?: return null
                builder.action(
                    ActionType.ActionType_Redo.value
                ).redo(
                    redoAction.toRedo()
                ) ?: return null
            }
            ActionType.ActionType_Triangle -> {
                val triangleAction = this as? TriangleAction ?: return null
                builder.action(
                    ActionType.ActionType_Triangle.value
                ).triangle(
                    triangleAction.toTriangle()
                ) ?: return null
            }
            ActionType.ActionType_Circle -> {
                val circleAction = this as? CircleAction ?: return null
                builder.action(
                    ActionType.ActionType_Circle.value
                ).circle(
                    circleAction.toCircle()
                ) ?: return null
            }
            // This branch calls toAction again through toScale for each target's inner action.
            ActionType.ActionType_Scale -> {
                val scaleAction = this as? ScaleAction ?: return null
                builder.action(
                    ActionType.ActionType_Scale.value
                ).scale(
                    scaleAction.toScale()
                ) ?: return null
            }
            ActionType.ActionType_Text -> {
                val textAction = this as? TextAction ?: return null
                builder.action(
                    ActionType.ActionType_Text.value
                ).text(
                    textAction.toText()
                ) ?: return null
            }
            ActionType.ActionType_Rectangle -> {
                val rectangleAction = this as? RectangleAction ?: return null
                builder.action(
                    ActionType.ActionType_Rectangle.value
                ).rectangle(
                    rectangleAction.toRectangle()
                ) ?: return null
            }
            ActionType.ActionType_Eraser_Trace -> {
                val eraserTraceAction = this as? EraserTraceAction ?: return null
                builder.action(
                    ActionType.ActionType_Eraser_Trace.value
                ).eraser_trace(
                    eraserTraceAction.toEraserTrace()
                ) ?: return null
            }
            ActionType.ActionType_Ellipse -> {
                val ellipseAction = this as? EllipseAction ?: return null
                builder.action(
                    ActionType.ActionType_Ellipse.value
                ).ellipse(
                    ellipseAction.toEllipse()
                ) ?: return null
            }
            else -> return null
        }.seq_id(this.time.toString()).ts(this.index.toString()).build()

    } catch (e: Throwable) {
        // The log uses the same time-to-seq_id and index-to-ts mapping as a successful build, and
        // reports ActionType_Unknown when the type is null.
        LogFacade.logError(
            "build_action_fail",
            e,
            Bundle().apply {
                putInt("action_type", (this@toAction.type ?: ActionType.ActionType_Unknown).value)
                putString("ts", this@toAction.index.toString())
                putString("seq_id", this@toAction.time.toString())
            })
        null
    }
}

// 压力和宽度等浮点值放大 10000 倍后以整数传输
fun StrokePoint.toPoint(): Point {
    // The context is needed for the pixel-to-dp conversion below, so DoodleConfig must be set up
    // before any point is converted.
    val context = DoodleConfig.get().context
    // Floating values are scaled by 10000 and truncated: pressure 0.5 becomes 5000, and height 2.0
    // becomes 2 × 10000 × 0.75 = 15000 for pc_width. The width is scaled first and then converted
    // from px to dp; x and y are simply truncated.
    return Point.Builder()
        .x(this.posX.toInt())
        .y(this.posY.toInt())
        .ts(this.timestamp)
        .pressure((this.pressure * 10000).toInt())
        .width(DisplayUtils.pxToDp(context, this.width * 10000).toInt())
        .pc_width((this.height * 10000 * 0.75f).toInt())
        .position(this.index)
        .build()
}
