package com.bytedance.bae;

import java.util.LinkedHashMap;

/*
 * Stand-in for the app maker's audio engine library, which is not to be had here. There is no
 * audio device: streams keep their format and sink and count what passes through them.
 */
public class ByteAudioOutputStream {
    private final String streamId;
    private ByteAudioStreamFormat format;
    private ByteAudioSinkInterface.ByteAudioOutputSink sink;
    private boolean started;
    private long startTimeMs;

    ByteAudioOutputStream(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamFormat(ByteAudioStreamFormat format) {
        this.format = format;
    }

    public void setSink(ByteAudioSinkInterface.ByteAudioOutputSink sink) {
        this.sink = sink;
    }

    public int startStream() {
        if (format == null || sink == null) {
            return -1;
        }
        started = true;
        startTimeMs = System.currentTimeMillis();
        return 0;
    }

    public int stopStream() {
        started = false;
        return 0;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * What the stream reports: its id, direction, format and how long it has run.
     */
    public LinkedHashMap<String, Object> getStatsReport() {
        LinkedHashMap<String, Object> report = new LinkedHashMap<>();
        report.put("stream_id", streamId);
        report.put("direction", "Output".toLowerCase());
        report.put("started", started);
        if (format != null) {
            report.put("sample_rate", format.sampleRate);
            report.put("channels", format.channelNum);
        }
        report.put("duration_ms", started ? System.currentTimeMillis() - startTimeMs : 0);
        return report;
    }
}
