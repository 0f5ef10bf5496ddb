// Stand-in for org.scf4a (vendor serial/BLE/USB communication framework, not on any registry): the
// framework's card-number relay; here it only keeps the encrypt flag and the last card number so
// they can be read back. Nothing is sent.
package org.scf4a;

public class JWebSocketClient {

    private static final JWebSocketClient INSTANCE = new JWebSocketClient();

    private volatile boolean encryptCardNumber;
    private volatile String cardNumber;

    public static JWebSocketClient getInstance() {
        return INSTANCE;
    }

    public boolean isEncryptCardNumber() {
        return encryptCardNumber;
    }

    public void setEncryptCardNumber(boolean encryptCardNumber) {
        this.encryptCardNumber = encryptCardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
