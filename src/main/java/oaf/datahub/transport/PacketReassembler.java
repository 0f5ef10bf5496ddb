/*
 * Turns raw L0 read chunks into whole frames, each posted as L1ReadDone. Incoming chunks are split
 * or joined and placed on a queue; drainQueue takes them one at a time, puts any leftover bytes in
 * front, detects a frame header (04 04 04 00 with at least 15 bytes), sizes a buffer from the
 * header's length field and copies bytes in until the buffer is full. Bytes past the end of a
 * completed frame become leftover and start the next pass. All state lives in fields kept between
 * calls and is cleared by reset.
 */
package oaf.datahub.transport;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.EventRead;

/**
 * 存储收到的应答数据，
 * <br/>
 */
public class PacketReassembler {


    /**
     * The first three bytes of a frame header; the fourth byte must also be 0x00.
     */
    public final static byte[] ackPattern = new byte[]{0x04, 0x04, 0x04};
    public final static byte[] shortAckPattern = new byte[]{0x03};
    /**
     * -1 means no frame is in progress; otherwise it is the total byte count of the current frame,
     * header included.
     */
    private int expectedLength = -1;
    private int receivedCount;
    private byte[] buffer;
    /**
     * Bytes that came after the end of the last frame, or a short tail still too small to be a
     * header; they are prepended to the next chunk.
     */
    private byte[] leftover;
    /**
     * While true, the receive handler only queues chunks and does not drain, which holds back a
     * pending fragment until the rest of it arrives.
     */
    private volatile boolean busy = false;
    private LinkedList<EventRead.L0ReadDone> queue = new LinkedList<EventRead.L0ReadDone>();
    /**
     * A short header fragment that came after a 15-byte ack in the same chunk; it is joined in
     * front of the next chunk of 15 bytes or fewer.
     */
    private byte[] pendingPayload;


    /**
     * Handles one chunk, or the leftover alone, then calls itself again. It stops when nothing is
     * queued and there is no leftover, or when only a leftover remains that cannot yet hold a
     * header.
     */
    private void drainQueue() {
        EventRead.L0ReadDone receiveEvent = queue.poll();
        if (receiveEvent == null && leftover == null) {
            busy = false;
            return;
        }

        byte[] data2Handle = null;
        if(receiveEvent == null || receiveEvent.getData() == null || receiveEvent.getData().length == 0) {
            // With no frame started, fewer than 15 bytes cannot contain a header, so they stay as
            // leftover and wait for the next chunk.
            if(leftover == null || (expectedLength == -1 && leftover.length < 15)) {
                busy = false;
                return;
            }
            data2Handle = leftover;
        }else {
            data2Handle = receiveEvent.getData();
            if (leftover != null) {
                // Leftover bytes go first so the stream keeps its order: a 3-byte leftover and a
                // 10-byte chunk form one 13-byte array.
                data2Handle = new byte[data2Handle.length + leftover.length];
                System.arraycopy(leftover, 0, data2Handle, 0, leftover.length);
                System.arraycopy(receiveEvent.getData(), 0, data2Handle, leftover.length,
                        receiveEvent.getData().length);
            }
        }

        LogUtils.error("Parse Data = \n{}", ByteUtils.byteArray2HexStringWithSpace(data2Handle));
        busy = true;
        // A new frame starts only when none is in progress; the header is copied into the buffer
        // too, because copying starts at offset 0.
        if (data2Handle.length >= 15
                && data2Handle[0] == ackPattern[0] && data2Handle[1] == ackPattern[1] && data2Handle[2] == ackPattern[2]
                && data2Handle[3] == 0x00
                && expectedLength == -1) {
            // The buffer is allocated fresh for each frame, so an array already posted in an
            // L1ReadDone is never overwritten.
            expectedLength = frameLength(data2Handle);
            receivedCount = 0;
            buffer = new byte[expectedLength];
            leftover = null;
        }
        if (expectedLength != -1) {
            // The whole chunk fits. Example: expected 20, 10 already received, a 10-byte chunk
            // fills the buffer exactly and the frame is posted.
            if (receivedCount + data2Handle.length <= expectedLength) {
                leftover = null;
                System.arraycopy(data2Handle, 0, buffer, receivedCount, data2Handle.length);
                receivedCount += data2Handle.length;
                if (expectedLength == receivedCount) {
                    LogUtils.debug("FieldLengthReadL1 Receive END");
                    expectedLength = -1;
                    receivedCount = 0;
                    EventBus.getDefault().post(new EventRead.L1ReadDone(buffer));
                }
            } else {
                // Overflow case. Example: expected 20, 10 received, a 15-byte chunk puts 10 bytes
                // in the buffer, posts the frame and keeps the last 5 as leftover.
                int length = expectedLength - receivedCount;
                leftover = new byte[data2Handle.length - length];
                System.arraycopy(data2Handle, 0, buffer, receivedCount, length);
                System.arraycopy(data2Handle, length, leftover, 0,
                        data2Handle.length - length);
                LogUtils.debug("FieldLengthReadL1 Receive END");
                expectedLength = -1;
                receivedCount = 0;
                EventBus.getDefault().post(new EventRead.L1ReadDone(buffer));
            }
        } else {
            // Bytes that are neither a header nor part of a frame in progress are logged and
            // dropped, including any leftover.
            LogUtils.error("Received Error Data = \n{}", ByteUtils.byteArray2HexStringWithSpace(data2Handle));
            leftover = null;
        }

        // Recursion depth grows with the number of queued chunks.
        drainQueue();
    }


    /**
     * Clears every piece of reassembly state, including chunks still queued.
     */
    public void reset() {
        LogUtils.debug("reset read data cache");
        expectedLength = -1;
        busy = false;
        queue.clear();
        buffer = null;
        pendingPayload = null;
        leftover = null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EventRead.L0ReadDone receiveEvent) {
        if (receiveEvent == null) return;
        LogUtils.info("receive Data is null:{}", receiveEvent.getData() == null);
        byte[] data = receiveEvent.getData();
        if (data.length <= 15) {
            busy = false;
            LogUtils.debug("receive data length <= 15.");
            if (pendingPayload != null) {
                byte[] newData = receiveEvent.getData();
                byte[] addData = new byte[newData.length + pendingPayload.length];
                System.arraycopy(pendingPayload, 0, addData, 0, pendingPayload.length);
                System.arraycopy(newData, 0, addData, pendingPayload.length, newData.length);
                queue.add(new EventRead.L0ReadDone(addData));
            } else {
                queue.add(receiveEvent);
            }
            pendingPayload = null;
        } else if (data.length > 15) {
            if (data[0] == ackPattern[0]
                    && data[1] == ackPattern[1]
                    && data[2] == ackPattern[2] & data[3] == 0x00 & data[8] == 0x01) {
                LogUtils.debug("onReceive ack and normal response data together.");
                byte[] ackBytes = new byte[15];
                byte[] additional = new byte[data.length - 15];
                System.arraycopy(data, 0, ackBytes, 0, 15);
                System.arraycopy(data, 15, additional, 0, data.length - 15);
                queue.add(new EventRead.L0ReadDone(ackBytes));
                // A remainder of 4 to 14 bytes that starts a header is an incomplete next frame;
                // anything else is queued as ordinary data.
                if (additional.length < 15 && additional.length >= 4
                        && additional[0] == ackPattern[0]
                        && additional[1] == ackPattern[1]
                        && additional[2] == ackPattern[2] && additional[3] == 0x00) {
                    // Start of a following frame: keep it until the rest of the frame arrives
                    busy = true;
                    pendingPayload = additional;
                } else {
                    busy = false;
                    queue.add(new EventRead.L0ReadDone(additional));
                    pendingPayload = null;
                }
            } else {
                busy = false;
                pendingPayload = null;
                LogUtils.debug("onReceive normal response data.");
                queue.add(receiveEvent);
            }
        }

        // Draining only when not busy keeps a pending fragment out of the queue until the chunk
        // that completes it has arrived.
        if (!busy) {
            drainQueue();
        }
    }

    // Total frame length: the length field in bytes 6 and 7 plus 11
    private int frameLength(byte[] data) {
        // Example: if the length field gives 4, the frame is 15 bytes, the size of an ack.
        return 0 + ByteUtils.byte2int(data[6], data[7]) + 11;
    }
}
