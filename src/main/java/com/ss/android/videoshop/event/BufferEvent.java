/*
 * Event of type 208 describing buffering with a buffering flag plus a buffered position and
 * duration. The constructor takes no values, so these are filled by setters afterwards.
 */
package com.ss.android.videoshop.event;

public class BufferEvent extends BaseEvent {
    private boolean buffering;
    private long bufferedPosition;
    private long bufferedDuration;

    public long getBufferedPosition() {
        return bufferedPosition;
    }

    /**
     * All fields stay false or 0 until the setters run.
     */
    public BufferEvent() {
        super(208);
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setBufferedDuration(long bufferedDuration) {
        this.bufferedDuration = bufferedDuration;
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }
}
