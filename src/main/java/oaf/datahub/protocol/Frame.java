package oaf.datahub.protocol;

/** A request to the reader: a two-byte command and its parameters. */
public class Frame {

    private final byte[] command;
    private final byte[] data;

    public Frame(byte[] command, byte[] data) {
        this.command = command;
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return data.length;
    }
}
