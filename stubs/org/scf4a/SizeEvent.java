/* Stand-in for the reader vendor's link library (org.scf4a): announces the size of a coming transfer. */
package org.scf4a;

public class SizeEvent {

    private final int size;

    public SizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
