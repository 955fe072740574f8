/*
 * Draw operation for freehand pen strokes: addPath turns each incoming StrokeAction into a
 * DoodleStroke and appends it to the PenShape, building it with the view state kept in
 * drawContext.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.callback.state.DoodleViewState;
import com.edu.classroom.doodle.converter.DisplayUtils;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.StrokeAction;
import com.edu.classroom.doodle.model.shapes.DoodleStroke;
import com.edu.classroom.doodle.model.shapes.PenShape;

public class PathDrawOperation extends DrawOperation<PenShape> {
    protected DoodleViewState drawContext;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Relies on DrawOperation.clone to copy the pen shape; drawContext is shared with the
        // copy.
        return super.clone();
    }

    public void addPath(StrokeAction path, boolean finish, boolean scaling) {
        // Null or empty paths are ignored here; PenShape.addLine further drops strokes with fewer
        // than two points.
        if (path != null && path.getPoints().size() > 0) {
            // Brush width arrives in dp and is converted to pixels with the configured context
            // before the stroke is built.
            DoodleStroke stroke = new DoodleStroke(operator, path.getGroup(), path.getPoints(), path.getStartPoint(), drawContext, path.getOwner(), DisplayUtils.dpToPx(DoodleConfig.get().getContext(), path.getBrushWidth()));
            getShape().addLine(stroke, finish, scaling);
        }
    }

    public PathDrawOperation(long timestamp, String operator, PenShape shape, DoodleViewState drawContext, long endTime) {
        super(timestamp, operator, shape, endTime);
        this.drawContext = drawContext;
    }

}
