/*
 * Two-step tag hook: handleTag decides whether a tag is claimed, and renderTag writes it into the
 * Editable.
 */
package com.edu.ev.latex.android;

import android.text.Editable;

import java.util.HashMap;

public interface LatexTagHandler {
   Boolean handleTag(String tag, HashMap<String, String> attrs);

   void renderTag(String tag, Editable output, int start, HashMap<String, String> attrs);
}
