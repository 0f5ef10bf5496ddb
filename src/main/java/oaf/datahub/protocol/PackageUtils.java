package oaf.datahub.protocol;

/**
 * Commands of the reader protocol and the frame layout.
 * <pre>
 * 04 04 04 00 | 00 | device | len(2, big endian) | type | pid | cmd or ack status (2) | data | xor | 03 03
 * </pre>
 * len counts type, pid, the two command bytes and the data, so a frame is len + 11 bytes long and
 * an ACK (no data) is 15. type is 0 for requests and responses, 1 for an ACK. The xor covers the
 * bytes from type to the end of the data.
 */
public class PackageUtils {

    public enum DeviceType {
        K100, K200
    }

    public static final byte[] ACK_SUCCESS = {0x30, 0x30};
    public static final byte[] ACK_ERROR = {0x30, 0x31};

    public static final byte[] CMD_GET_TERMINAL_INFO = {0x1D, 0x01};
    /** Reset: acknowledged, never answered with data. */
    public static final byte[] CMD_RESET = {0x1D, 0x08};
    /** Commands that are acknowledged only (beeper). */
    public static final byte[] CMD_NO_RESPONSE = {0x1D, 0x09};

    public static final byte[] CMD_SEARCH_CARD = {0x1C, 0x01};
    public static final byte[] CMD_STOP_SEARCH_CARD = {0x1C, 0x02};
    public static final byte[] CMD_START_EMV = {0x1C, 0x03};
    public static final byte[] CMD_LOAD_PUBLIC_KEY = {0x1C, 0x04};
    public static final byte[] CMD_LOAD_AID = {0x1C, 0x05};
    public static final byte[] CMD_SET_TLV = {0x1C, 0x06};
    public static final byte[] CMD_GET_TLV = {0x1C, 0x07};

    public static final byte[] CMD_CLEAR_SCREEN = {0x1E, 0x01};
    public static final byte[] CMD_DISPLAY_MULTI_LINE = {0x1E, 0x02};
    public static final byte[] CMD_DISPLAY_QR_CODE = {0x1E, 0x03};

    public static final byte[] CMD_LOAD_MASTER_KEY = {0x1A, 0x01};
    public static final byte[] CMD_LOAD_ENC_MASTER_KEY = {0x1A, 0x02};
    public static final byte[] CMD_LOAD_WORKING_KEY = {0x1A, 0x03};
    public static final byte[] CMD_DES_BY_WKEY = {0x1A, 0x04};
    public static final byte[] CMD_ENCRYPT_BY_MKEY = {0x1A, 0x05};
    public static final byte[] CMD_CALCULATE_MAC = {0x1A, 0x06};
    public static final byte[] CMD_INPUT_PIN = {0x1A, 0x07};
    public static final byte[] CMD_INPUT_AMOUNT = {0x1A, 0x08};
    public static final byte[] CMD_INPUT_TEXT = {0x1A, 0x09};
    public static final byte[] CMD_DEVICE_TWENTY_ONE = {0x1A, 0x0A};
    public static final byte[] CMD_DEVICE_AUTH = {0x1A, 0x0B};
    public static final byte[] CMD_DUKPT_KSN_INCREASE = {0x1A, 0x0C};
    public static final byte[] CMD_DUKPT_CURRENT_KSN = {0x1A, 0x0D};
    public static final byte[] CMD_DUKPT_ENCRYPT = {0x1A, 0x0E};
    public static final byte[] CMD_DUKPT_INJECT = {0x1A, 0x0F};

    private static final int HEAD = 12;

    private static volatile DeviceType deviceType = DeviceType.K200;

    public void setDeviceType(DeviceType type) {
        deviceType = type;
    }

    /** The kind of reader on the current link. */
    public static DeviceType getDeviceType() {
        return deviceType;
    }

    public byte[] packData(byte pid, byte[] command, byte[] data) {
        return pack((byte) 0, pid, command, data == null ? new byte[0] : data);
    }

    public byte[] packAck(byte pid, boolean ok) {
        return pack((byte) 1, pid, ok ? ACK_SUCCESS : ACK_ERROR, new byte[0]);
    }

    private static byte[] pack(byte type, byte pid, byte[] code, byte[] data) {
        int len = 4 + data.length;
        byte[] frame = new byte[len + 11];
        frame[0] = 0x04;
        frame[1] = 0x04;
        frame[2] = 0x04;
        frame[3] = 0x00;
        frame[4] = 0x00;
        frame[5] = (byte) (deviceType == DeviceType.K100 ? 1 : 2);
        frame[6] = (byte) (len >> 8);
        frame[7] = (byte) len;
        frame[8] = type;
        frame[9] = pid;
        frame[10] = code[0];
        frame[11] = code[1];
        System.arraycopy(data, 0, frame, HEAD, data.length);
        frame[len + 8] = xor(frame, 8, len + 8);
        frame[len + 9] = 0x03;
        frame[len + 10] = 0x03;
        return frame;
    }

    private static byte xor(byte[] data, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= data[i];
        }
        return x;
    }

    /** Header, declared length, check byte and tail all match. */
    public boolean verifyFrame(byte[] frame) {
        if (frame == null || frame.length < 15) {
            return false;
        }
        if (frame[0] != 0x04 || frame[1] != 0x04 || frame[2] != 0x04 || frame[3] != 0x00) {
            return false;
        }
        int len = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
        if (len < 4 || frame.length != len + 11) {
            return false;
        }
        return frame[len + 8] == xor(frame, 8, len + 8) && frame[len + 9] == 0x03 && frame[len + 10] == 0x03;
    }

    /** The data of a frame (after the command bytes). */
    public byte[] unpackData(byte[] frame) {
        int len = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
        int size = Math.max(0, Math.min(len - 4, frame.length - HEAD));
        byte[] data = new byte[size];
        System.arraycopy(frame, HEAD, data, 0, size);
        return data;
    }
}
