package oaf.datahub.transport;

/** Told when a request was acknowledged and its response is awaited. */
public interface PayloadListener {

    void onWaitingData();
}
