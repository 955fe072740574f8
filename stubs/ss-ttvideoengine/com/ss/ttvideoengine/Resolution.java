package com.ss.ttvideoengine;

/**
 * Stand-in for the video engine's resolution levels (the maker's video SDK is not part of this
 * build). toString() is the definition name a video model's entries carry ("720p", ...).
 */
public enum Resolution {
    Undefine(""),
    Standard("360p"),
    High("480p"),
    SuperHigh("720p"),
    ExtremelyHigh("1080p"),
    FourK("4k"),
    HDR("hdr"),
    Auto("auto"),
    L_Standard("240p"),
    H_High("540p"),
    TwoK("2k"),
    ExtremelyHigh_50F("1080p 50fps"),
    TwoK_50F("2k 50fps"),
    FourK_50F("4k 50fps"),
    ExtremelyHigh_60F("1080p 60fps"),
    TwoK_60F("2k 60fps"),
    FourK_60F("4k 60fps"),
    ExtremelyHigh_120F("1080p 120fps"),
    TwoK_120F("2k 120fps"),
    FourK_120F("4k 120fps");

    private final String definition;

    Resolution(String definition) {
        this.definition = definition;
    }

    /** The level whose definition name is {@code name}, or Undefine. */
    public static Resolution fromDefinition(String name) {
        for (Resolution r : values()) {
            if (r.definition.equalsIgnoreCase(name)) {
                return r;
            }
        }
        return Undefine;
    }

    /** The level's number, in the order declared (Standard 1 up to FourK 5). */
    public int getIndex() {
        return ordinal();
    }

    /** The level's name of the given kind: this stand-in knows one, the definition name. */
    public String toString(int kind) {
        return definition;
    }

    @Override
    public String toString() {
        return definition;
    }
}
