/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.model;

import java.util.Map;
import org.fourthline.cling.model.action.ActionArgumentValue;

/** The output of GetPositionInfo; times as H+:MM:SS. */
public class PositionInfo {
    private final String trackDuration;
    private final String relTime;
    private final String trackURI;

    public PositionInfo(Map<String, ActionArgumentValue> args) {
        trackDuration = value(args, "TrackDuration");
        relTime = value(args, "RelTime");
        trackURI = value(args, "TrackURI");
    }

    private static String value(Map<String, ActionArgumentValue> args, String name) {
        ActionArgumentValue value = args.get(name);
        return value == null || value.getValue() == null ? "00:00:00" : value.getValue().toString();
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }

    public String getTrackURI() {
        return trackURI;
    }

    @Override
    public String toString() {
        return "(PositionInfo) Track: " + trackURI + " RelTime: " + relTime + " Duration: " + trackDuration;
    }
}
