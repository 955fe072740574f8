/*
 * Event of type 108 carrying one integer code, fixed at construction and read with getCode.
 */
package com.ss.android.videoshop.event;

public class CodeEvent extends BaseEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public CodeEvent(final int code) {
        super(108);
        this.code = code;
    }
}
