package oaf.datahub.protocol;

/** The reader's answer to one request; empty data when it never answered. */
public class SessionResult {

    private final byte[] command;
    private final byte[] data;

    public SessionResult(byte[] command, byte[] data) {
        this.command = command;
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }
}
