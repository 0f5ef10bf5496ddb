/*
 * USB WriteStrategy that sends each payload in one bulk transfer on the OUT endpoint and reports
 * the result at once as L0WriteDone or L0WriteFail.
 */
package oaf.datahub.transport;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.scf4a.EventWrite;

/**
 * Usb writer
 */
public class UsbWriter implements WriteStrategy {

    private byte[] payload;
    private UsbEndpoint endpoint = null;
    private UsbDeviceConnection connection = null;


    /**
     * Logs the whole payload as hex on every write.
     */
    @Override
    public void setPayload(byte[] data) {
        payload = data;
        LogUtils.info("post data = {} ", ByteUtils.byteArray2HexString(data));
    }

    @Override
    public boolean send() {
        if(connection != null) {
            if(endpoint != null) {
                try {
                    // bulkTransfer waits at most 50 ms and returns the number of bytes sent, or a
                    // negative value on failure. Any non-negative count, even one shorter than the
                    // payload, is treated as done.
                    int outLen = connection.bulkTransfer(endpoint, payload, payload.length, 50);
                    LogUtils.info("out length = {} ", outLen);
                    if (outLen < 0) {
                        EventBus.getDefault().post(new EventWrite.L0WriteFail());
                        return false;
                    }
                    EventBus.getDefault().post(new EventWrite.L0WriteDone());
                    return true;
                } catch (Exception e) {
                    LogUtils.error("USBWriteL0", e);
                    EventBus.getDefault().post(new EventWrite.L0WriteFail());
                    return false;
                }
            }
        }
        // Reached when the connection or endpoint has not been set; it still posts a failure so
        // the retry controller counts the attempt.
        EventBus.getDefault().post(new EventWrite.L0WriteFail());
        return false;
    }

    public void setConnection(UsbDeviceConnection connection) {
        this.connection = connection;
        LogUtils.info("connection = {} ", connection);
    }

    public void setEndpoint(UsbEndpoint outEndpoint) {
        this.endpoint = outEndpoint;
        LogUtils.info("outEndpoint ", outEndpoint);
    }
}
