/*
 * Drives the transport layer through the default EventBus. PackageUtils builds and checks frames.
 * A PacketReassembler turns raw L0ReadDone chunks into whole L1ReadDone frames. A
 * WriteRetryController, with an OutputStreamWriter over a FlakyStream, shows how many write
 * attempts are made. The test object subscribes itself to collect emitted frames and write
 * outcomes, so each test registers it once and tearDown unregisters it. Read checks come straight
 * after each call, which relies on the reassembler posting on the calling thread and on the
 * subscribers using the default posting mode; write outcomes are awaited on a latch instead.
 */
package oaf.datahub.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oaf.datahub.protocol.PackageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.scf4a.EventRead;
import org.scf4a.EventWrite;

/** Frame packing, reassembly of frames from link chunks, and write retries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FramePacketTest {

    /**
     * Whole frames the reassembler posted, in arrival order; cleared between the cases that reuse
     * one reassembler.
     */
    private final List<byte[]> frames = new ArrayList<>();
    /**
     * Done or Fail events of the current write; write() clears it first, so index 0 is always the
     * latest write's outcome.
     */
    private final List<Object> writeResults = new ArrayList<>();
    /**
     * Released by either write outcome; a CountDownLatch can't be reset, so write() makes a new
     * one per write. Its countDown before await returns also makes the list additions visible to
     * the test thread.
     */
    private CountDownLatch writeDone = new CountDownLatch(1);

    @Subscribe
    public void onEvent(EventRead.L1ReadDone event) {
        frames.add(event.getData());
    }

    /**
     * Done and Fail both release the latch, so the await in write() waits for whichever outcome
     * comes first, not for success.
     */
    @Subscribe
    public void onEvent(EventWrite.L1WriteDone event) {
        writeResults.add(event);
        writeDone.countDown();
    }

    @Subscribe
    public void onEvent(EventWrite.L1WriteFail event) {
        writeResults.add(event);
        writeDone.countDown();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is one bus for the whole process; without this, the finished test
        // object would keep receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void framesAreCheckedAndReassembledFromChunks() {
        PackageUtils utils = new PackageUtils();
        byte[] data = new byte[20];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        byte[] response = utils.packData((byte) 7, PackageUtils.CMD_SEARCH_CARD, data);
        // 35 = 20 data bytes + 15 bytes of frame overhead; the ACK below is exactly those 15 bytes
        // with no data.
        assertEquals(35, response.length);
        assertTrue(utils.verifyFrame(response));
        assertArrayEquals(data, utils.unpackData(response));
        byte[] broken = response.clone();
        // A single flipped bit at offset 15 must be caught by verifyFrame; the clone keeps
        // response intact for the reassembly checks below.
        broken[15] ^= 0x01;
        assertFalse(utils.verifyFrame(broken));
        byte[] ack = utils.packAck((byte) 7, true);
        assertEquals(15, ack.length);
        assertTrue(utils.verifyFrame(ack));

        EventBus.getDefault().register(this);
        // One reassembler serves all three cases, so after emitting a frame it must hold no
        // leftover bytes, or the next case would see them prefixed.
        PacketReassembler reassembler = new PacketReassembler();
        // a response split into 20 + 15 bytes, as BLE delivers it
        reassembler.onEventBackgroundThread(new EventRead.L0ReadDone(Arrays.copyOfRange(response, 0, 20)));
        // 20 of 35 bytes make an incomplete frame: it is buffered and nothing is posted yet.
        assertTrue(frames.isEmpty());
        reassembler.onEventBackgroundThread(new EventRead.L0ReadDone(Arrays.copyOfRange(response, 20, 35)));
        assertEquals(1, frames.size());
        assertArrayEquals(response, frames.get(0));

        // an ACK and the response in one read come out as two frames, in order
        frames.clear();
        byte[] both = new byte[ack.length + response.length];
        System.arraycopy(ack, 0, both, 0, ack.length);
        System.arraycopy(response, 0, both, ack.length, response.length);
        // One 50-byte read (15 + 35) must be split at the frame boundary, not emitted as one
        // frame.
        reassembler.onEventBackgroundThread(new EventRead.L0ReadDone(both));
        assertEquals(2, frames.size());
        assertArrayEquals(ack, frames.get(0));
        assertArrayEquals(response, frames.get(1));

        // bytes without a frame header are dropped
        frames.clear();
        reassembler.onEventBackgroundThread(new EventRead.L0ReadDone(new byte[20]));
        assertTrue(frames.isEmpty());
    }

    @Test
    public void aFrameWhoseStartEndsTheReadBeforeIsKept() {
        PackageUtils utils = new PackageUtils();
        byte[] first = utils.packData((byte) 1, PackageUtils.CMD_SEARCH_CARD, new byte[20]);
        byte[] second = utils.packData((byte) 2, PackageUtils.CMD_SEARCH_CARD, new byte[20]);
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);

        EventBus.getDefault().register(this);
        PacketReassembler reassembler = new PacketReassembler();
        // the first read ends 10 bytes into the second frame
        reassembler.onEventBackgroundThread(new EventRead.L0ReadDone(Arrays.copyOfRange(both, 0, first.length + 10)));
        reassembler.onEventBackgroundThread(new EventRead.L0ReadDone(Arrays.copyOfRange(both, first.length + 10, both.length)));
        assertEquals(2, frames.size());
        // Only the second frame is compared, because it is the one built from bytes split across
        // the two reads.
        assertArrayEquals(second, frames.get(1));
    }

    /** A stream whose first failures writes throw. */
    static class FlakyStream extends OutputStream {
        int failures;
        int attempts;

        FlakyStream(int failures) {
            this.failures = failures;
        }

        @Override
        public void write(int b) {
        }

        @Override
        public void write(byte[] b) throws IOException {
            attempts++;
            // With failures = 2, calls 1 and 2 throw and call 3 returns.
            if (attempts <= failures) {
                throw new IOException("link busy");
            }
        }
    }

    private FlakyStream write(int failures) throws InterruptedException {
        writeResults.clear();
        writeDone = new CountDownLatch(1);
        FlakyStream stream = new FlakyStream(failures);
        // OutputStreamWriter here is the transport package's class, not java.io's, which is not
        // imported.
        OutputStreamWriter writer = new OutputStreamWriter();
        writer.setStream(stream);
        WriteRetryController controller = new WriteRetryController();
        controller.setWriter(writer);
        // Unregistered in finally so that a timed-out await doesn't leave this controller on the
        // shared bus for the next write.
        EventBus.getDefault().register(controller);
        try {
            controller.writeData(new byte[]{1, 2, 3});
            // Fails the test if neither Done nor Fail is posted within 5 seconds; only the first
            // outcome is awaited.
            assertTrue(writeDone.await(5, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(controller);
        }
        return stream;
    }

    @Test
    public void failedWritesAreRetriedThreeTimesAtMost() throws Exception {
        EventBus.getDefault().register(this);

        FlakyStream recovered = write(2);
        // Two failures then a success give three attempts, reported as Done.
        assertEquals(3, recovered.attempts);
        assertTrue(writeResults.get(0) instanceof EventWrite.L1WriteDone);

        FlakyStream dead = write(10);
        // Ten failures: the controller stops after three attempts in all and reports Fail.
        assertEquals(3, dead.attempts);
        assertTrue(writeResults.get(0) instanceof EventWrite.L1WriteFail);
    }
}
