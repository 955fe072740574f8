/*
 * Receives the chosen IChooserModel items together with an extras map when choosing finishes.
 */
package com.bytedance.ep.i_chooser;

import java.util.List;
import java.util.Map;

public interface ChooseFinishedListener {
    void onChooseFinished(List<IChooserModel> list, Map<String, Object> extras);
}
