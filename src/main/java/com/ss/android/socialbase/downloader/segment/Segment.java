package com.ss.android.socialbase.downloader.segment;

/**
 * One byte range of a download: where it starts, ends (-1: the file's end) and has got to.
 */
public class Segment {
    public final long start;
    public final long end;
    public long current;

    public Segment(long start, long end) {
        this.start = start;
        this.end = end;
        this.current = start;
    }
}
