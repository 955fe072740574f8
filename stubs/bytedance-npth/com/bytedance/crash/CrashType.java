package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the kinds of crash. */
public enum CrashType {
    ALL("all"), JAVA("java"), LAUNCH("launch"), NATIVE("native"), ANR("anr"), DART("dart"), GAME("game"),
    ENSURE("ensure"), UNKNOWN("unknown");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
