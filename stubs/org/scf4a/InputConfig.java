/* Stand-in for the reader vendor's link library (org.scf4a): PIN-entry settings kept for the session. */
package org.scf4a;

public class InputConfig {

    private static final InputConfig INSTANCE = new InputConfig();
    private String pinFormat;
    private int amountKeyCode;

    public static InputConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPinFormatSet() {
        return pinFormat != null;
    }

    public String getPinFormat() {
        return pinFormat;
    }

    public void setPinFormat(String pinFormat) {
        this.pinFormat = pinFormat;
    }

    public int getAmountKeyCode() {
        return amountKeyCode;
    }

    public void setAmountKeyCode(int amountKeyCode) {
        this.amountKeyCode = amountKeyCode;
    }
}
