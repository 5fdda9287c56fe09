/*
 * Stand-in for a network time server, which is not part of this project: an SNTP server (RFC 4330)
 * on loopback UDP port 123 that answers each request with its own clock, which runs ahead of the
 * machine's by the given skew.
 */
package sntpserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;

public final class SntpServer {

    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private final DatagramSocket socket;
    private final long skewMillis;

    public SntpServer(String host, long skewMillis) throws IOException {
        this.skewMillis = skewMillis;
        socket = new DatagramSocket(null);
        // two runs at once may share the port: either answers the same way
        socket.setOption(StandardSocketOptions.SO_REUSEPORT, true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(host), 123));
    }

    public void start() {
        Thread thread = new Thread(this::serve, "sntp-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis() + skewMillis;
                byte[] answer = new byte[48];
                answer[0] = (byte) ((4 << 3) | 4);   // leap 0, version 4, mode 4 (server)
                answer[1] = 1;                        // stratum 1
                System.arraycopy(buffer, 40, answer, 24, 8);   // originate = the client's transmit time
                writeTime(answer, 16, received);
                writeTime(answer, 32, received);
                writeTime(answer, 40, System.currentTimeMillis() + skewMillis);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static void writeTime(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + SECONDS_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
