/*
 * Text action wrapping one TextInfo.
 */
package com.edu.classroom.doodle.model.action;

import com.edu.classroom.doodle.model.shapes.TextInfo;
import edu.drariza.board.ActionType;

public class TextAction extends BaseAction {
    private TextInfo text;

    public TextInfo getText() {
        return this.text;
    }

    public TextAction() {
        super(ActionType.ActionType_Text);
    }

    @Override
    public boolean isValid() {
        // Fails when the text is missing, has no lines, or has a size of zero or below; the checks
        // run in that order, so a null text never reaches the other calls.
        if ((this.text == null) || (this.text.getTextLines().isEmpty()) || (this.text.getTextSize() <= 0))
            return false;
        return true;
    }

    public void setText(TextInfo text) {
        this.text = text;
    }
}
