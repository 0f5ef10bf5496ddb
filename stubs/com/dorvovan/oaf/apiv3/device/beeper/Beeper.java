/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): the beeper; counts beeps. */
package com.dorvovan.oaf.apiv3.device.beeper;

public class Beeper {

    private int beeps;

    public void beep(int millis) {
        beeps++;
    }

    public int getBeeps() {
        return beeps;
    }
}
