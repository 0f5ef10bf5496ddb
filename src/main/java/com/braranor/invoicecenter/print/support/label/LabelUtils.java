/*
 * Pairs each on/off switch state with a fixed byte, OFF 0 and ON 1, read through getValue.
 */
package com.braranor.invoicecenter.print.support.label;

/**
 * Switch values of the label (TSPL) commands, e.g. LabelCommand.tear.
 */
public class LabelUtils {

    public enum ENABLE {
        OFF((byte) 0),
        ON((byte) 1);

        private final byte value;

        ENABLE(byte v) {
            this.value = v;
        }

        public byte getValue() {
            return value;
        }
    }
}
