/*
 * Event whose type code is supplied by the caller, carrying a Resolution, its string form and an
 * enabled flag.
 */
package com.ss.android.videoshop.event;

import com.ss.ttvideoengine.Resolution;

public class ResolutionChangeEvent extends BaseEvent {
    private String resolutionText;
    private Resolution resolution;
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public ResolutionChangeEvent(int eventType, Resolution resolution, boolean enabled) {
        super(eventType);
        this.resolution = resolution;
        // resolutionText stays null when no resolution is given, so toString is only called on a
        // non-null value.
        if (resolution != null) {
            resolutionText = resolution.toString();
        }
        this.enabled = enabled;
    }
}
