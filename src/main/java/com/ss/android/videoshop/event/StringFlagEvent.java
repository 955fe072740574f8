/*
 * Event of type 210 carrying a string and two flags. The constructor takes firstFlag before
 * secondFlag, and both default to false.
 */
package com.ss.android.videoshop.event;

public class StringFlagEvent extends BaseEvent {
    private String value;
    private boolean secondFlag = false;
    private boolean firstFlag = false;

    public StringFlagEvent(String value, boolean firstFlag, boolean secondFlag) {
        super(210);
        this.value = value;
        this.secondFlag = secondFlag;
        this.firstFlag = firstFlag;
    }
}
