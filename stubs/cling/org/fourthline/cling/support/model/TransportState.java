/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.model;

/** The transport states of AVTransport. */
public enum TransportState {
    STOPPED,
    PLAYING,
    TRANSITIONING,
    PAUSED_PLAYBACK,
    PAUSED_RECORDING,
    RECORDING,
    NO_MEDIA_PRESENT,
    CUSTOM;

    /** CUSTOM for a value that is none of the others. */
    public static TransportState valueOrCustomOf(String value) {
        try {
            return valueOf(value.trim());
        } catch (RuntimeException e) {
            return CUSTOM;
        }
    }
}
