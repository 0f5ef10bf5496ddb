/*
 * Stand-in for the reader vendor's link library (org.scf4a): write events. L0 = one write on the
 * link, L1 = one chunk (with retries), L2 = one whole frame.
 */
package org.scf4a;

public class EventWrite {

    public enum TYPE {
        Data, Ack
    }

    public static class WriteRequest {
        public final byte[] data;
        public final TYPE type;

        public WriteRequest(byte[] data, TYPE type) {
            this.data = data;
            this.type = type;
        }
    }

    public static class L0WriteDone {
    }

    public static class L0WriteFail {
    }

    public static class L1WriteDone {
    }

    public static class L1WriteFail {
    }

    public static class L2WriteDone {
        public final TYPE type;

        public L2WriteDone(TYPE type) {
            this.type = type;
        }
    }

    public static class L2WriteFail {
    }

    public static class CancelWrite {
    }
}
