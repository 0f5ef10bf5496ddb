/*
 * Stand-in for the reader vendor's link library (org.scf4a): read events. L0 = raw bytes from
 * the link, L1 = one complete frame, Received = a frame handed to the session.
 */
package org.scf4a;

public class EventRead {

    public static class L0ReadDone {
        private final byte[] data;

        public L0ReadDone(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    public static class L1ReadDone {
        private final byte[] data;

        public L1ReadDone(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    public static class Received {
        private final byte[] data;

        public Received(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }
}
