/*
 * Scale action holding a list of targets, each pairing a shape's brief info with an action and an
 * integer scale.
 */
package com.edu.classroom.doodle.model.action;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;
import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class ScaleAction extends BaseAction {
    List<ScaleTarget> targets;
    
    public List<ScaleTarget> getTargets() {
        return this.targets;
    }

    public ScaleAction() {
        super(ActionType.ActionType_Scale);
        this.targets = new ArrayList();
    }

    public boolean isValid() {
        // Needs at least one target.
        return this.targets.size() > 0;
    }


    public static class ScaleTarget implements Cloneable {
        public ShapeBriefInfo shape;
        public BaseAction action;
        public int scale;

        public Object clone() throws CloneNotSupportedException {
            try {
                ScaleTarget copy = (ScaleTarget) super.clone();

                // Only the shape is copied deeply; action still points to the same object, and a
                // null shape ends in the catch, which returns null.
                copy.shape = ((ShapeBriefInfo) this.shape.clone());
                copy.scale = this.scale;

                return copy;
            } catch (Exception e) {
            }
            return null;
        }
    }
}
