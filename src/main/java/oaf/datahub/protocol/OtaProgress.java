package oaf.datahub.protocol;

public class OtaProgress {

    private final int progress;
    private final int segment;
    private final int numSegment;

    public OtaProgress(int progress, int segment, int numSegment) {
        this.progress = progress;
        this.segment = segment;
        this.numSegment = numSegment;
    }

    public int getProgress() {
        return progress;
    }

    public int getSegment() {
        return segment;
    }

    public int getNumSegment() {
        return numSegment;
    }
}
