package oaf.datahub.protocol;

public class OtaStartEvent {

    private final String filePath;

    public OtaStartEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
