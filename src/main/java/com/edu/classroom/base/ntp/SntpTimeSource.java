/*
 * Queries one SNTP server and keeps the result: requestTime sends a 48-byte client packet, checks
 * the reply's mode, stratum, root delay and root dispersion, and stores the server time with the
 * elapsedRealtime reading taken when the reply arrived. clearCachedInfo zeroes both, and
 * isInitialized reports whether a reply is stored.
 */
package com.edu.classroom.base.ntp;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * One SNTP client (RFC 4330) over UDP (port 123 unless the host names its own): a request gives
 * the server's time, and the device uptime at which it was taken, corrected by half the round trip.
 */
public class SntpTimeSource {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int ROOT_DELAY_OFFSET = 4;
    private static final int ROOT_DISPERSION_OFFSET = 8;
    /** Seconds from 1900 (NTP's epoch) to 1970. */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Written together by requestTime and zeroed by clearCachedInfo; volatile makes each write
     * visible to readers on other threads.
     */
    private volatile long sntpTime;
    private volatile long deviceUptime;

    public boolean isInitialized() {
        return sntpTime != 0 && deviceUptime != 0;
    }

    public long getSntpTime() {
        return sntpTime;
    }

    public long getDeviceUptime() {
        return deviceUptime;
    }

    public void clearCachedInfo() {
        sntpTime = 0;
        deviceUptime = 0;
    }

    /**
     * Asks the host; the answer is kept only when the server's root delay and dispersion (in ms)
     * are within the limits. Returns {sntp time, device uptime} of the answer.
     */
    public long[] requestTime(String host, float rootDelayMax, float rootDispersionMax, int sampleCount,
                              int timeoutMs) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            // A host may name its port (host:port); else the NTP port.
            int colon = host.lastIndexOf(':');
            // Only a single colon counts as a port separator, so an IPv6 literal with several
            // colons is looked up whole; a colon at index 0 is not a port either.
            boolean hasPort = colon > 0 && host.indexOf(':') == colon;
            int port = hasPort ? Integer.parseInt(host.substring(colon + 1)) : NTP_PORT;
            InetAddress address = InetAddress.getByName(hasPort ? host.substring(0, colon) : host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // Mode 3 (client) sits in the low three bits and version 3 in bits 3 to 5, giving 3 |
            // 24 = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The arrival time is derived from the monotonic uptime elapsed since sending, so a
            // wall-clock change during the exchange does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            int mode = buffer[0] & 0x7;
            if (mode != 4 && mode != 5) {
                throw new IOException("untrusted mode value for SNTP: " + mode);
            }
            int stratum = buffer[1] & 0xff;
            if (stratum < 1 || stratum > 15) {
                throw new IOException("untrusted stratum value for SNTP: " + stratum);
            }
            // Root delay is 16.16 fixed-point seconds; dividing by 65.536 gives milliseconds, so
            // 0x00008000 (32768) becomes 500 ms.
            double rootDelay = read32(buffer, ROOT_DELAY_OFFSET) / 65.536;
            if (rootDelay > rootDelayMax) {
                throw new IOException("root delay " + rootDelay + " over " + rootDelayMax);
            }
            double rootDispersion = read32(buffer, ROOT_DISPERSION_OFFSET) / 65.536;
            if (rootDispersion > rootDispersionMax) {
                throw new IOException("root dispersion " + rootDispersion + " over " + rootDispersionMax);
            }
            // The originate field echoes the transmit time this client wrote, so it is about
            // requestTime.
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // The SNTP offset ((T2 − T1) + (T3 − T4)) / 2: with T1 = 1000, T2 = 1600, T3 = 1610
            // and T4 = 1020 ms it is (600 + 590) / 2 = 595, so sntpTime is 1020 + 595 = 1615.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            sntpTime = responseTime + clockOffset;
            deviceUptime = responseTicks;
            return new long[]{sntpTime, deviceUptime};
        }
    }

    private static long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // Turns 32.32 NTP seconds since 1900 into Unix milliseconds; a fraction of 0x80000000 adds
        // 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        // Milliseconds become a 32-bit binary fraction of a second: 250 ms gives 0x40000000.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte is random rather than computed; it is worth under a
        // microsecond.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
