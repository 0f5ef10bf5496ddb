/* Stand-in for the reader vendor's link library (org.scf4a): bytes read from the SPP socket. */
package org.scf4a;

public class DataEvent {

    public static class SppReceiveData {
        private final byte[] data;

        public SppReceiveData(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }
}
