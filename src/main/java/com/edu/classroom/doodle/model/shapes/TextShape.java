package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Pair;

import com.edu.classroom.doodle.callback.state.DoodleViewState;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.TextAction;

import edu.drariza.board.TextLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Text drawn inside a box given in 1/10000 viewport units; font size is reduced to fit the box and
 * letters are spaced out to reach each line's stated width.
 */
public class TextShape extends Shape2 {

    private TextPaint textPaint;

    private TextInfo textLayout;
    private float textSize;
    private float fittedTextSize;
    private float originX;
    private float originY;
    private float boxWidth;
    private float boxHeight;
    private boolean layoutReady = false;
    private float scale;

    public TextShape(TextAction action, DoodleViewState state) {
        super(action.getZOrder(), action.getTime(), action.getPage(), parseColor(action.getText().getTextColor()),
                0, state);

        textLayout = action.getText();

        setStyle(Paint.Style.FILL);

        // Created from the fill-style paint, so it takes the shape color and fill style.
        textPaint = new TextPaint(paint);

        Typeface typeface = DoodleConfig.get().getFont();
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (canvas != null) {
            if (!visible) {
                return;
            }
            drawContent(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isDrawable()) {
            return;
        }
        if (canvas != null) {
            if (parent != null) {
                parent.draw(canvas);
            } else {
                drawContent(canvas);
            }
        }
    }

    @Override
    public boolean intersects(float startX, float startY, float endX, float endY) {
        if (isEditable()) {
            return false;
        }

        if (parent != null) {
            return parent.intersects(startX, startY, endX, endY);
        } else {
            // Without a parent, only the text box rectangle is tested, not the glyphs.
            return hitTestTextBox(startX, startY, endX, endY);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Update Layout Information with current Canvas size
        updateLayout(true);
    }

    private void drawLines(Canvas canvas, List<Pair<String, Float>> lines) {
        for (int lineNumber = 0; lineNumber < lines.size(); lineNumber++) {
            String line = lines.get(lineNumber).first;
            float spacing = lines.get(lineNumber).second;

            // Get start X for the text origin
            float dx = getLineStartX(line);

            // Draw character by character so the computed spacing can be added between them
            int index = 0;

            // Each character is measured and drawn separately so the extra spacing can be added
            // after it.
            while (index < line.length()) {
                // Get the next character
                String c = line.substring(index, index + 1);

                // Draw this single character
                canvas.drawText(c, dx, getLineY(lineNumber, lines.size()), textPaint);

                // Increment x pos by going to the next character
                dx += textPaint.measureText(c) + spacing;

                // Move to the next character in the input string
                index++;
            }
        }
    }

    private List<Pair<String, Float>> measureSpacing(List<TextLine> textLines) {
        List<Pair<String, Float>> lines = new ArrayList<>();

        for (int index = 0; index < textLines.size(); index++) {
            String line = textLines.get(index).text == null ? "" : textLines.get(index).text;
            float textWidth = textPaint.measureText(line);
            // Line width uses the same width / 10000 scale as the box.
            float desiredLineWidth = textLines.get(index).width * scale;
            float spacing = 0;

            // if the desired text box width (specified in the text data) is greater than
            // the measured width of the text (in pixels) then we compute the spacing
            // between each character
            if (desiredLineWidth > 0 && line.length() > 1) {
                // Spreads the width difference over the gaps, e.g. desired 300 px, measured 240
                // px, 5 characters gives 60 / 4 = 15 px per gap; a negative value pulls letters
                // together.
                spacing = (desiredLineWidth - textWidth) / (line.length() - 1);
            }

            // Add this line to the lines collection with the computed inter-character spacing
            lines.add(new Pair<>(line, spacing));
        }

        return lines;
    }

    private float getLineStartX(String line) {
        float dx;

        if (line == null) {
            line = "";
        }

        switch (textLayout.getTextAlign()) {
            case TextAlign_Center:
                float lineWidth = textPaint.measureText(line);
                dx = originX + (boxWidth - lineWidth) / 2;
                break;
            case TextAlign_Right:
                lineWidth = textPaint.measureText(line);
                dx = originX + boxWidth - lineWidth;
                break;
            default:
                dx = originX;
                break;
        }

        return dx;
    }

    private float getLineY(int index, int count) {
        // Need to adjust the text origin by the font metrics for this line
        float singleLinePadding = boxHeight / count;

        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        // Centers each line, vertically in the space determined for each line
        return originY + (index * singleLinePadding) + (metrics.bottom - metrics.top) / 2
                + ((metrics.bottom - metrics.top) / 2 - metrics.bottom);
    }

    private boolean updateLayout(boolean force) {
        // Layout is computed once and reused unless forced, as on a size change.
        if (layoutReady && !force) {
            return true;
        }

        int width = context.getStrokes().getWidth();
        int height = context.getStrokes().getHeight();

        // Make sure canvas has been measured to some extent
        if (width <= 0 || height <= 0) {
            return false;
        }

        layoutReady = true;

        // Text size scales with viewport height, e.g. 500 on a 1920 px tall viewport gives 96 px.
        textSize = textLayout.getTextSize() * height / 10000.0F;

        textPaint.setTextSize(textSize);

        originX = textLayout.getXCoordinate() * width / 10000.0F;
        originY = textLayout.getYCoordinate() * height / 10000.0F;
        boxWidth = textLayout.getWidth() * width / 10000.0F;
        boxHeight = textLayout.getHeight() * height / 10000.0F;

        scale = width / 10000.0F;

        return true;
    }


    private void fitText(List<TextLine> lines) {
        while (!fitsWithin(lines)) {
            // Shrinking stops once it reaches 5 px below the layout size, even if the text still
            // overflows.
            if (textSize - fittedTextSize >= 5) { // check if we're scaled back significantly
                // If scaled back too much text box will too small to read
                return; // just return and let the box display whatever it can
            }

            // Shrinks in 1 px steps; fitsWithin applies each trial size to textPaint, so the last
            // size tried is the one drawn.
            fittedTextSize -= 1;
        }
    }

    private void drawContent(Canvas canvas) {
        // Update Layout Information with current Canvas size
        if (!updateLayout(false)) {
            // Layout may not be ready before canvas is measured
            return;
        }

        if (!hasContent()) {
            return; // nothing to display
        }

        List<TextLine> lines = textLayout.getTextLines();

        // Fitting restarts from the full size on every draw, so a size that shrank earlier is not
        // carried over.
        resetFittedSize();

        fitText(lines);

        List<Pair<String, Float>> linesWithSpacing = measureSpacing(lines);

        drawLines(canvas, linesWithSpacing);
    }

    private void resetFittedSize() {
        fittedTextSize = textSize;
    }

    /**
     * A line fits only if its width at the trial size is within the box width and all lines
     * stacked fit within the box height.
     */
    private boolean fitsWithin(List<TextLine> textLines) {
        textPaint.setTextSize(fittedTextSize);

        for (int index = 0; index < textLines.size(); index++) {
            String line = textLines.get(index).text == null ? "" : textLines.get(index).text;
            float lineWidth = textPaint.measureText(line);

            if (lineWidth > boxWidth) {
                return false;
            }
        }

        // Check if all the lines will fit vertically
        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        // Uses ascent to descent per line, which is tighter than the top to bottom range used to
        // place lines.
        return (metrics.descent - metrics.ascent) * textLines.size() <= boxHeight;
    }

    private boolean hasContent() {
        if (textLayout.getTextLines().isEmpty()) {
            return false;
        }

        if (textLayout.getTextSize() <= 0) {
            return false;
        }

        // Lines, a positive size and a positive box are all needed, otherwise nothing is drawn.
        return textLayout.getWidth() > 0 && textLayout.getHeight() > 0;
    }

    private boolean hitTestTextBox(float startX, float startY, float endX, float endY) {
        int width = context.getStrokes().getWidth();
        int height = context.getStrokes().getHeight();

        // Convert from percentage to actual pixel location
        startX = startX * width / 10000.0F;
        startY = startY * height / 10000.0F;
        endX = endX * width / 10000.0F;
        endY = endY * height / 10000.0F;

        // The query points are scaled before the layout check; if the layout is not ready, nothing
        // is hit.
        if (!updateLayout(false)) {
            // Layout may not be ready before canvas is measured
            return false;
        }

        // Is the first point in the textbox ?
        boolean first = startX > originX && startX < originX + boxWidth &&
                startY > originY && startY < originY + boxHeight;

        // Is the second point in the textbox ?
        boolean second = endX > originX && endX < originX + boxWidth &&
                endY > originY && endY < originY + boxHeight;

        // Hit test the text box
        return first || second;
    }
}
