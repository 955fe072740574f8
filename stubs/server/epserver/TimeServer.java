package epserver;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The time server on this machine (stand-in for the public NTP servers the classroom's clock
 * names): an SNTP server (RFC 4330) on the loopback address that answers each request with this
 * machine's clock, stratum 1. The app reaches it through the setting ep.ntp.server (host:port, see
 * the classroom's ClassroomInitializer): start it with {@link #start(int)} and set that property to
 * {@link #host()}.
 */
public final class TimeServer implements Closeable {
    private static final int PACKET_SIZE = 48;
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private final DatagramSocket socket;
    private final AtomicInteger answered = new AtomicInteger();

    private TimeServer(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "timeserver");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static TimeServer start(int port) throws IOException {
        return new TimeServer(port);
    }

    /** host:port of this server, the value for ep.ntp.server. */
    public String host() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    /** How many requests it has answered. */
    public int answered() {
        return answered.get();
    }

    @Override
    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[PACKET_SIZE];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis();
                if (request.getLength() < PACKET_SIZE || (buffer[0] & 0x7) != 3) {
                    continue;
                }
                byte[] answer = new byte[PACKET_SIZE];
                answer[0] = (byte) ((buffer[0] & 0x38) | 4); // the client's version, server mode
                answer[1] = 1; // stratum: a primary clock
                // the client's transmit time comes back as the originate time
                System.arraycopy(buffer, 40, answer, 24, 8);
                writeTime(answer, 32, received);
                writeTime(answer, 40, System.currentTimeMillis());
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                answered.incrementAndGet();
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                // a bad request: wait for the next
            }
        }
    }

    private static void writeTime(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
