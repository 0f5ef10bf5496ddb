/*
 * Classic-stream WriteStrategy: setPayload keeps a reference to the bytes and send writes them to
 * the stream set by setStream in one call.
 */
package oaf.datahub.transport;

import com.dorvovan.common.LogUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.scf4a.EventWrite;

/**
 * Write byte array to the output stream
 */
public class OutputStreamWriter implements WriteStrategy {

    private byte[] payload;
    private OutputStream stream;


    public void setStream(OutputStream stream) {
        this.stream = stream;
    }


    @Override
    public void setPayload(byte[] data) {
        payload = data;
    }

    /**
     * The outcome is reported before returning: L0WriteDone after a write that completes,
     * L0WriteFail on IOException, so WriteRetryController gets exactly one result per send.
     */
    @Override
    public boolean send() {
        try {
            stream.write(payload);
            EventBus.getDefault().post(new EventWrite.L0WriteDone());
            return true;
        } catch (IOException e) {
            LogUtils.error("OutputStreamWriteL0", e);
            EventBus.getDefault().post(new EventWrite.L0WriteFail());
            return false;
        }
    }
}
