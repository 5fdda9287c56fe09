/*
 * Queries an NTP server once over UDP port 123 to measure how far the local wall clock is off.
 * requestTime writes the local time into a 48-byte request and reads the reply into the same
 * buffer. It then validates the header with checkHeader and derives the round trip and the clock
 * offset from four timestamps. On success it stores the offset, the corrected time and the
 * elapsedRealtime tick of the reply for the getters, and on failure it returns false and leaves
 * them unchanged.
 */
package app.asset.crypto;

import com.xiaomi.onetrack.util.Logger2;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class SntpClient {
    public long responseTicks;
    public long clockOffset;
    public long correctedTime;

    public static class SntpException extends Exception {
        public SntpException(String message) {
            super(message);
        }
    }

    public long getCorrectedTime() {
        return this.correctedTime;
    }

    /**
     * Rejects a reply when the leap indicator is 3 (unsynchronized), the mode is neither 4
     * (server) nor 5 (broadcast), the stratum is 0 or above 15, or the transmit timestamp is zero.
     */
    public static void checkHeader(byte li, byte mode, int stratum, long transmitTime) throws SntpException {
        if (li == 3) {
            throw new SntpException(StringDecoder.decode(new byte[]{}, 10));
        }
        if (mode != 4 && mode != 5) {
            throw new SntpException(StringDecoder.decode(new byte[]{}, 198) + mode);
        }
        if (stratum == 0 || stratum > 15) {
            throw new SntpException(StringDecoder.decode(new byte[]{}, 179) + stratum);
        }
        if (transmitTime == 0) {
            throw new SntpException(StringDecryptor.decode(new byte[]{}, 170));
        }
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value, mapping each negative Java byte
     * back into 128..255. For example, bytes 0xFF,0,0,1 give 255<<24 + 1 = 4278190081.
     */
    public final long readUInt32(byte[] response, int i) {
        int b0 = response[i];
        int b1 = response[i + 1];
        int b2 = response[i + 2];
        int b3 = response[i + 3];
        if ((b0 & 128) == 128) {
            b0 = (b0 & 127) + 128;
        }
        if ((b1 & 128) == 128) {
            b1 = (b1 & 127) + 128;
        }
        if ((b2 & 128) == 128) {
            b2 = (b2 & 127) + 128;
        }
        if ((b3 & 128) == 128) {
            b3 = (b3 & 127) + 128;
        }
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        // An all-zero field means the timestamp is unset, and it maps to 0 rather than to a date
        // near 1900.
        if (seconds == 0 && fraction == 0) {
            return 0L;
        }
        // Moves seconds from the NTP epoch (1900) to the Java epoch (1970) by subtracting
        // 2208988800, then converts to milliseconds. The fraction, in units of 2^-32 s, becomes
        // milliseconds, so 2147483648 adds 500 ms.
        return ((1000 * fraction) / 4294967296L) + ((seconds - 2208988800L) * 1000);
    }

    public final void writeTimestamp(byte[] buffer, int offset, long timeValue) {
        if (timeValue == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }
        long seconds = 2208988800L + (timeValue / 1000);
        int offset2 = offset + 1;
        buffer[offset] = (byte) (seconds >> 24);
        int offset3 = offset2 + 1;
        buffer[offset2] = (byte) (seconds >> 16);
        int offset4 = offset3 + 1;
        buffer[offset3] = (byte) (seconds >> 8);
        int offset5 = offset4 + 1;
        buffer[offset4] = (byte) (seconds >> 0);
        // Scales the millisecond remainder into 2^-32-second units, so 250 ms becomes
        // 250*4294967296/1000 = 1073741824.
        long fraction = ((timeValue - ((timeValue / 1000) * 1000)) * 4294967296L) / 1000;
        int offset6 = offset5 + 1;
        buffer[offset5] = (byte) (fraction >> 24);
        int offset7 = offset6 + 1;
        buffer[offset6] = (byte) (fraction >> 16);
        int offset8 = offset7 + 1;
        buffer[offset7] = (byte) (fraction >> 8);
        // The lowest byte of the fraction gets a random value instead of the low bits of fraction.
        buffer[offset8] = (byte) (Math.random() * 255.0d);
    }

    public long getResponseTicks() {
        return this.responseTicks;
    }

    public long getClockOffset() {
        return this.clockOffset;
    }

    public boolean requestTime(String ntpHost, int timeout) {
        DatagramSocket socket = null;
        try {
            try {
                InetAddress address = InetAddress.getByName(ntpHost);
                socket = new DatagramSocket();
                socket.setSoTimeout(timeout);
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
                // 27 is binary 00 011 011: leap indicator 0, version 3, mode 3 (client).
                buffer[0] = 27;
                long requestTime = System.currentTimeMillis();
                long requestTicks = SystemClock.elapsedRealtime();
                // Offset 40 is the transmit timestamp, and the server copies it back into the
                // originate field at offset 24, which is read below as originTime.
                writeTimestamp(buffer, 40, requestTime);
                socket.send(request);
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                socket.receive(response);
                long responseTicks = SystemClock.elapsedRealtime();
                // The reply's wall time is derived from the monotonic elapsedRealtime clock, so a
                // change to the wall clock during the exchange does not distort it.
                long responseTime = requestTime + (responseTicks - requestTicks);
                byte leap = (byte) ((buffer[0] >> 6) & 3);
                byte mode = (byte) (buffer[0] & 7);
                int stratum = buffer[1] & 255;
                long originTime = readTimestamp(buffer, 24);
                long receiveTime = readTimestamp(buffer, 32);
                long transmitTime = readTimestamp(buffer, 40);
                checkHeader(leap, mode, stratum, transmitTime);
                // Subtracts the server's processing time (transmit minus receive) from the locally
                // measured elapsed time.
                long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
                // Standard NTP offset ((T2-T1)+(T3-T4))/2. For example, T1=1000, T2=1600, T3=1610
                // and T4=1050 give (600+560)/2 = 580, so the server is 580 ms ahead.
                long clockOffset = ((receiveTime - originTime) + (transmitTime - responseTime)) / 2;
                Logger2.log(TimeSync.TAG, StringDecoder.decode(new byte[]{}, 51) + address.toString() + StringDecoder.decode(new byte[]{}, 178) + roundTripTime);
                Logger2.log(TimeSync.TAG, StringDecryptor.decode(new byte[]{}, 65) + roundTripTime + StringDecoder.decode(new byte[]{}, 106) + StringDecryptor.decode(new byte[]{}, 39) + clockOffset + StringDecoder.decode(new byte[]{}, 166));
                this.clockOffset = clockOffset;
                // correctedTime estimates true time at the instant of the reply and is paired with
                // responseTicks. The current time therefore equals correctedTime plus
                // elapsedRealtime() minus responseTicks.
                this.correctedTime = responseTime + clockOffset;
                this.responseTicks = responseTicks;
                if (socket != null) {
                    socket.close();
                }
                return true;
            } catch (Exception ex) {
                // DNS errors, socket timeouts set by setSoTimeout, I/O errors and header
                // rejections all land here, close the socket and return false.
                Logger2.log(TimeSync.TAG, StringDecryptor.decode(new byte[]{}, 232) + ntpHost + StringDecoder.decode(new byte[]{}, 138) + ex.getMessage());
                if (socket != null) {
                    socket.close();
                }
                return false;
            }
        } catch (Throwable th) {
            // Only Errors reach this outer handler, and it closes the socket before rethrowing
            // them.
            if (socket != null) {
                socket.close();
            }
            throw th;
        }
    }
}
