/*
 * Stand-in for the K206 Bluetooth card reader (hardware). It sits on the two ends of an SPP link
 * (what the host writes, what the host reads), acknowledges every request frame and answers it:
 * terminal info, display/stop/other commands with state 0, reset with the ACK only. A card search
 * is answered when a test or run hands in a card (presentCard) or a failed read (failRead); an EMV
 * process with the result handed in by emvResult.
 *
 * Frames: 04 04 04 00 | 00 | dev | len(2) | type | pid | cmd(2) | data | xor | 03 03, len counting
 * type..data, type 0 = request/response, 1 = ACK ("00" = ok).
 */
package com.dorvovan.k206;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

public class K206Reader {

    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final InputStream fromHost;
    private final OutputStream toHost;
    private final Thread thread;
    private volatile boolean running = true;

    private String sn = "K206000000000001";
    private String terminalId = "10000001";
    private String appVersion = "1.0.0";
    private String firmwareVersion = "2.0.0";
    private String battery = "90";

    private byte searchPid = -1;
    private byte emvPid = -1;
    private byte[] card;
    private byte[] emv;

    public K206Reader(InputStream fromHost, OutputStream toHost) {
        this.fromHost = fromHost;
        this.toHost = toHost;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "K206Reader");
        thread.setDaemon(true);
        thread.start();
    }

    public void setTerminalInfo(String sn, String terminalId, String appVersion, String firmwareVersion, String battery) {
        this.sn = sn;
        this.terminalId = terminalId;
        this.appVersion = appVersion;
        this.firmwareVersion = firmwareVersion;
        this.battery = battery;
    }

    /**
     * A swiped card (type 0x01): number, encrypted track 2 bytes, expiry (YYMM) and service code,
     * laid out as the reader reports it.
     */
    public synchronized void presentCard(String cardNumber, byte[] track2, String expiry, String serviceCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x01);
        out.write(Arrays.copyOf(cardNumber.getBytes(ASCII), 19), 0, 19);
        writeTrack(out, new byte[0]);
        writeTrack(out, track2);
        writeTrack(out, new byte[0]);
        out.write(bcd(0), 0, 2);
        out.write(bcd(track2.length), 0, 2);
        out.write(bcd(0), 0, 2);
        out.write(expiry.getBytes(ASCII), 0, 4);
        out.write(serviceCode.getBytes(ASCII), 0, 3);
        out.write(0);
        card = out.toByteArray();
        answerSearch();
    }

    /** The read ends with the given card type: 0x00 cancelled, 0x10 timeout, 0x11 read error, 0x31 other. */
    public synchronized void failRead(int cardType) {
        byte[] data = new byte[19];
        data[0] = (byte) cardType;
        card = data;
        answerSearch();
    }

    /** A chip card (type 0x02) inserted: the host then runs the EMV process. */
    public synchronized void insertChipCard() {
        byte[] data = new byte[19];
        data[0] = 0x02;
        card = data;
        answerSearch();
    }

    /** Result of the EMV process: decision (0 ok, 1 declined), card number, expiry, sequence, encrypted track 2 (hex). */
    public synchronized void emvResult(int decision, String cardNumber, String expiry, String serial, String track2Hex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(decision);
        for (String field : new String[]{cardNumber, expiry, serial, track2Hex}) {
            byte[] b = field.getBytes(ASCII);
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        emv = out.toByteArray();
        answerEmv();
    }

    public void close() {
        running = false;
        thread.interrupt();
    }

    private void answerSearch() {
        if (card != null && searchPid >= 0) {
            send(frame(0, searchPid, new byte[]{0x1C, 0x01}, card));
            card = null;
            searchPid = -1;
        }
    }

    private void answerEmv() {
        if (emv != null && emvPid >= 0) {
            send(frame(0, emvPid, new byte[]{0x1C, 0x03}, emv));
            emv = null;
            emvPid = -1;
        }
    }

    private void loop() {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        try {
            while (running) {
                if (fromHost.available() == 0) {
                    // poll: a pipe's blocking read may only wake up a second after an unflushed write
                    Thread.sleep(2);
                    continue;
                }
                int n = fromHost.read(buf);
                if (n < 0) {
                    return;
                }
                pending.write(buf, 0, n);
                byte[] all = pending.toByteArray();
                int used = 0;
                while (all.length - used >= 15) {
                    int len = ((all[used + 6] & 0xFF) << 8) | (all[used + 7] & 0xFF);
                    if (all.length - used < len + 11) {
                        break;
                    }
                    handle(Arrays.copyOfRange(all, used, used + len + 11));
                    used += len + 11;
                }
                pending.reset();
                pending.write(all, used, all.length - used);
            }
        } catch (IOException | InterruptedException e) {
            running = false;
        }
    }

    private synchronized void handle(byte[] frame) {
        if (frame[8] != 0) {
            return; // the host's ACK of an answer
        }
        byte pid = frame[9];
        byte[] cmd = {frame[10], frame[11]};
        send(frame(1, pid, new byte[]{0x30, 0x30}, new byte[0]));
        int code = ((cmd[0] & 0xFF) << 8) | (cmd[1] & 0xFF);
        switch (code) {
            case 0x1D08: // reset
            case 0x1D09: // acknowledged only
                searchPid = -1;
                emvPid = -1;
                return;
            case 0x1D01:
                send(frame(0, pid, cmd, terminalInfo()));
                return;
            case 0x1C01:
                searchPid = pid;
                answerSearch();
                return;
            case 0x1C03:
                emvPid = pid;
                answerEmv();
                return;
            default:
                send(frame(0, pid, cmd, new byte[]{0x00}));
        }
    }

    private byte[] terminalInfo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        for (String field : new String[]{sn, terminalId, appVersion, firmwareVersion, battery}) {
            byte[] b = field.getBytes(ASCII);
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        out.write(1);
        out.write(1);
        return out.toByteArray();
    }

    private void send(byte[] frame) {
        try {
            toHost.write(frame);
            toHost.flush();
        } catch (IOException e) {
            running = false;
        }
    }

    private static void writeTrack(ByteArrayOutputStream out, byte[] track) {
        out.write(bcd(track.length), 0, 2);
        out.write(track, 0, track.length);
    }

    private static byte[] bcd(int value) {
        int hi = value / 100;
        int lo = value % 100;
        return new byte[]{(byte) (((hi / 10) << 4) | (hi % 10)), (byte) (((lo / 10) << 4) | (lo % 10))};
    }

    static byte[] frame(int type, byte pid, byte[] code, byte[] data) {
        int len = 4 + data.length;
        byte[] f = new byte[len + 11];
        f[0] = 0x04;
        f[1] = 0x04;
        f[2] = 0x04;
        f[5] = 0x02;
        f[6] = (byte) (len >> 8);
        f[7] = (byte) len;
        f[8] = (byte) type;
        f[9] = pid;
        f[10] = code[0];
        f[11] = code[1];
        System.arraycopy(data, 0, f, 12, data.length);
        byte x = 0;
        for (int i = 8; i < len + 8; i++) {
            x ^= f[i];
        }
        f[len + 8] = x;
        f[len + 9] = 0x03;
        f[len + 10] = 0x03;
        return f;
    }
}
