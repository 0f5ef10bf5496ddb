package oaf.datahub.protocol;

/**
 * Shared state of the reader session: whether card numbers are shown masked (the full number is
 * then kept here) and which reader is connected.
 */
public class JWebSocketClient {

    private static final JWebSocketClient INSTANCE = new JWebSocketClient();

    private boolean encryptCardNumber;
    private String cardNumber;
    private String deviceAddress;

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

    public void onDeviceConnected(String address) {
        this.deviceAddress = address;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }
}
