package oaf.datahub.protocol;

public class OtaResultEvent {

    private final OtaEvent.ResultCode resultCode;
    private final OtaProgress progress;

    public OtaResultEvent(OtaEvent.ResultCode resultCode, OtaProgress progress) {
        this.resultCode = resultCode;
        this.progress = progress;
    }

    public OtaEvent.ResultCode getResultCode() {
        return resultCode;
    }

    /** null for errors. */
    public OtaProgress getProgress() {
        return progress;
    }
}
