/*
 * Runs a firmware update over the BLE link through OtaEngine. A start request checks the file, the
 * gatt and the OTA service, subscribes the updater so read and write completion events reach the
 * engine, starts the engine and spawns a thread that polls progress every 300 ms. Progress and the
 * outcome are posted as OtaResultEvent; on success, error or device disconnect the engine is
 * stopped and the updater unsubscribes. The running flag is shared between the main thread and the
 * polling thread, and polling continues while it is false.
 */
package oaf.datahub.transport;

import android.bluetooth.BluetoothGatt;

import com.quintic.libota.OtaEngine;
import com.quintic.libota.OtaGattCallback;
import com.quintic.libota.bleGlobalVariables;

import java.io.File;

import oaf.datahub.protocol.OtaEvent;
import oaf.datahub.protocol.OtaProgress;
import oaf.datahub.protocol.OtaResultEvent;
import oaf.datahub.protocol.OtaStartEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.Event;
import org.scf4a.EventRead;
import org.scf4a.EventWrite;

public class OtaUpdater {
    private BluetoothGatt gatt;

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static OtaUpdater sharedInstance = new OtaUpdater();
    /**
     * True means idle: the poll loop keeps going while this is false, and any path that ends an
     * update sets it back to true.
     */
    boolean running = true;

    private void unregisterSelf() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerSelf() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A new polling thread is started for each update that the engine accepts.
     */
    private void startPolling() {
        running = false;
        new Thread(pollTask).start();
    }

    // Polls the OTA progress every 300 ms until the update ends
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // getProgress fills this buffer; indices 0 to 2 are read as percent, current segment
            // and segment count.
            int[] otaInfo = new int[8];
            while (!running) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (Thread.currentThread().isInterrupted())
                    continue;
                if (otaEngine.getProgress(otaInfo) == bleGlobalVariables.OtaResult.OTA_RESULT_SUCCESS) {
                    int progress = otaInfo[0];
                    int segment = otaInfo[1];
                    int NumSegment = otaInfo[2];
                    OtaProgress info = new OtaProgress(progress, segment, NumSegment);
                    // At 100 percent both UPDATING, so listeners see the final figures, and
                    // SUCCESS are posted, then the engine stops and the loop ends. With otaInfo
                    // starting 100, 5, 5 the events carry progress 100, segment 5 of 5.
                    if (progress >= 100) {
                        EventBus.getDefault().post(new OtaResultEvent(OtaEvent.ResultCode.RESULT_UPDATING, info));
                        EventBus.getDefault().post(new OtaResultEvent(OtaEvent.ResultCode.RESULT_SUCCESS, info));
                        otaEngine.stop();
                        running = true;
                    } else {
                        EventBus.getDefault().post(new OtaResultEvent(OtaEvent.ResultCode.RESULT_UPDATING, info));
                    }
                } else {
                    // Any result other than success from getProgress ends the update with
                    // ERR_OTHER and no progress data.
                    EventBus.getDefault().post(new OtaResultEvent(OtaEvent.ResultCode.ERR_OTHER, null));
                    otaEngine.stop();
                    running = true;
                }
            }
            // Once the loop ends, read and write events stop being passed to the engine.
            unregisterSelf();
        }
    };

    /**
     * Like every handler here, this fires only while the updater is registered; the shown code
     * registers it inside startOta.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OtaStartEvent startEvent) {
        if (startEvent == null || startEvent.getFilePath() == null)
            return;
        else
            startOta(startEvent.getFilePath());
    }



    /**
     * One engine for the life of the singleton, reused by every update.
     */
    private OtaEngine otaEngine = new OtaEngine();

    public static OtaUpdater getInstance() {
        return sharedInstance;
    }

    /**
     * Also false when no gatt is set, so it requires both a link and the OTA service.
     */
    private boolean hasOtaService() {
        return gatt != null && gatt.getService(bleGlobalVariables.OTA_SERVICE_UUID) != null;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.Disconnected disConnectedEvent) {
        // Only the DeviceDisConnected code stops an update; other disconnect codes leave it
        // running.
        if (disConnectedEvent.getErrorCode().equals(Event.ErrorCode.DeviceDisConnected)) {
            running = true;
            if (otaEngine != null) {
                otaEngine.stop();
                unregisterSelf();
            }
            // Until setGatt is called again, a later startOta reports ERR_NOT_CONNECT.
            gatt = null;
        }
    }

    public void startOta(String path) {
        // Checks run in this order, file then link then service; each failure posts its own result
        // code and returns before anything is registered.
        if (!new File(path).exists()) {
            EventBus.getDefault().post(new OtaResultEvent(OtaEvent.ResultCode.ERR_FILE_NOT_EXIST, null));
            return;
        }
        if (gatt == null) {
            EventBus.getDefault().post(new OtaResultEvent(OtaEvent.ResultCode.ERR_NOT_CONNECT, null));
            return;
        }
        if (!hasOtaService()) {
            EventBus.getDefault().post(new OtaResultEvent(OtaEvent.ResultCode.ERR_NOT_SUPPORT_OTA, null));
            return;
        }
        OtaCallback otaCallback = new OtaCallback();
        otaCallback.bindGatt(gatt);
        // Registered before the engine starts, so the engine's first read and write completions
        // are delivered to it.
        registerSelf();
        running = false;

        if (otaEngine.start(path, otaCallback) == bleGlobalVariables.OtaResult.OTA_RESULT_SUCCESS) {
            startPolling();
        } else {
            // If the engine refuses to start, the updater goes back to idle and unsubscribes; no
            // polling thread is created.
            running = true;
            unregisterSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRead.L0ReadDone receiveEvent) {
        if (receiveEvent != null) {
            byte[] data = receiveEvent.getData().clone();
            // Only 6- and 8-byte chunks are passed to the engine; reads of other lengths are
            // ignored here.
            if (data != null && (data.length == 8 || data.length == 6)) {
                otaEngine.onDataReceived(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventWrite.L0WriteDone L1WriteDoneEvent) {
        // Every low-level write completion is forwarded to the engine while the updater is
        // registered.
        if (otaEngine != null) otaEngine.onWriteDone();
    }

    /**
     * Adds nothing to OtaGattCallback; bindGatt only delegates to the parent.
     */
    private class OtaCallback extends OtaGattCallback {
        @Override
        public boolean bindGatt(BluetoothGatt gatt) {
            return super.bindGatt(gatt);
        }

    }
}
