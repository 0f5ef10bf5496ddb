package oaf.datahub.transport;

/** One way of putting bytes on the link (GATT characteristic, stream, USB endpoint). */
public interface WriteStrategy {

    void setPayload(byte[] data);

    /** @return true when the write was started */
    boolean send();
}
