/*
 * Connects whichever transport has just come up (BLE GATT, a classic SPP output stream or a USB
 * bulk endpoint) to one shared write and read pipeline, driven by connect events on the EventBus.
 * Each connect handler picks a WriteStrategy, gives it to the WriteRetryController, points the
 * L2Writer at that controller, then unregisters and re-registers every pipeline object so each is
 * subscribed exactly once with its current state. Loading the class builds the singleton through
 * the holder and subscribes it, so connect and auth events are handled from then on. A disconnect
 * unsubscribes only the pipeline; the manager stays subscribed until unregisterSelf is called.
 */
package oaf.datahub;

import android.bluetooth.BluetoothDevice;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.common.StatusEntity;
import com.dorvovan.oaf.api.pinpad.AuthInfoEntity;

import java.util.concurrent.TimeUnit;

import oaf.datahub.protocol.JWebSocketClient;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.protocol.ProtocolHandler;
import oaf.datahub.session.SessionHandler;
import oaf.datahub.transport.CharacteristicWriter;
import oaf.datahub.transport.L2Writer;
import oaf.datahub.transport.OutputStreamWriter;
import oaf.datahub.transport.PacketReassembler;
import oaf.datahub.transport.UsbWriter;
import oaf.datahub.transport.WriteRetryController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.Event;

import rx.Observable;
import rx.functions.Action1;

public class DataHubManager {

    /**
     * Replaced with a new instance on every BLE connect and null before the first one, which is
     * why the register helpers check it for null.
     */
    private GattSession gattSession;
    /**
     * Set as a pair by the BLE and SPP connect handlers; USB connects leave both as they were.
     * bleLinked decides which connect type a failed auth reports.
     */
    private static boolean sppLinked;
    private static boolean bleLinked;
    private L2Writer streamSwitch;
    private CharacteristicWriter bleWriter;
    private UsbWriter usbWriter;
    private OutputStreamWriter streamWriter;
    private WriteRetryController writeController;
    private PacketReassembler packetReassembler;
    /**
     * Static, so it is shared by every DataHubManager; the constructor fills it only while it is
     * still null.
     */
    private static SessionHandler modeController;
    private ProtocolHandler protocolHandler;
    private PackageUtils packageUtils;



    /**
     * Holder idiom: the JVM initialises InstanceHolder once, on first use, so the constructor runs
     * a single time without explicit locking.
     */
    public static DataHubManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Guarded because EventBus throws when the same subscriber is registered twice.
     */
    private static void registerSelf() {
        if (!EventBus.getDefault().isRegistered(InstanceHolder.instance)) {
            EventBus.getDefault().register(InstanceHolder.instance);
        }
    }

    static {
        // Runs during DataHubManager class initialisation. Touching InstanceHolder.instance here
        // runs the constructor, so the singleton exists and is subscribed before getInstance can
        // return it.
        registerSelf();
    }
    /**
     * Set only by the BLE and SPP connect handlers; the auth handler reads its name and address.
     */
    private BluetoothDevice device;

    /**
     * Callers always run unregisterHandlers first, so this re-subscribes the pipeline from scratch
     * with the objects currently held.
     */
    private void registerHandlers() {
        if (!EventBus.getDefault().isRegistered(writeController)) {
            EventBus.getDefault().register(writeController);
        }
        if (!EventBus.getDefault().isRegistered(streamSwitch)) {
            EventBus.getDefault().register(streamSwitch);
        }
        if (!EventBus.getDefault().isRegistered(packetReassembler)) {
            EventBus.getDefault().register(packetReassembler);
        }
        if (!EventBus.getDefault().isRegistered(modeController)) {
            EventBus.getDefault().register(modeController);
        }
        if (!EventBus.getDefault().isRegistered(protocolHandler)) {
            EventBus.getDefault().register(protocolHandler);
        }
        if (gattSession != null) {
            if (!EventBus.getDefault().isRegistered(gattSession)) {
                EventBus.getDefault().register(gattSession);
            }
        }
    }

    /**
     * Each call is guarded by isRegistered, so this can run when nothing is registered, for
     * example on a disconnect before any connect.
     */
    private void unregisterHandlers() {
        if (EventBus.getDefault().isRegistered(writeController)) {
            EventBus.getDefault().unregister(writeController);
        }
        if (EventBus.getDefault().isRegistered(streamSwitch)) {
            EventBus.getDefault().unregister(streamSwitch);
        }
        if (EventBus.getDefault().isRegistered(packetReassembler)) {
            EventBus.getDefault().unregister(packetReassembler);
        }
        if (EventBus.getDefault().isRegistered(modeController)) {
            EventBus.getDefault().unregister(modeController);
        }
        if (EventBus.getDefault().isRegistered(protocolHandler)) {
            EventBus.getDefault().unregister(protocolHandler);
        }
        if (gattSession != null) {
            if (EventBus.getDefault().isRegistered(gattSession)) {
                EventBus.getDefault().unregister(gattSession);
            }
        }
    }

    /**
     * The flag is set through a static method; the null check only requires that the handler was
     * built, which the constructor always does.
     */
    public void setProtocolFlag(boolean useOld) {
        if (protocolHandler != null) {
            ProtocolHandler.setProtocolFlag(useOld);
        }
    }
    /**
     * After this, connect, auth and disconnect events are no longer received; the static block,
     * which runs only once, is the only shown place that registers the manager.
     */
    public void unregisterSelf() {
        if (EventBus.getDefault().isRegistered(InstanceHolder.instance)) {
            EventBus.getDefault().unregister(InstanceHolder.instance);
        }
    }

    /**
     * Drops any partly built frame, queued chunks, pending fragment and leftover bytes in the
     * reassembler.
     */
    public void resetReceive() {
        packetReassembler.reset();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.BleConnected connectedEvent) {
        // Set first so that an auth result arriving later reports a BLE failure.
        sppLinked = false;
        bleLinked = true;
        // Clears session state left from any earlier link before the new one is wired.
        modeController.reset();
        // A fresh session per BLE connection, which also creates a new RSSI reader.
        gattSession = new GattSession();
        LogUtils.error("connected to machine = {}", "" + connectedEvent.getMachineType());
        // Machine type 1 selects K100 and hands the gatt to the OTA updater at once. Type 2
        // selects K200 with no OTA binding here, and any other value leaves the device type
        // unchanged.
        if (1 == connectedEvent.getMachineType()) {
            packageUtils.setDeviceType(PackageUtils.DeviceType.K100);
            gattSession.handleGatt(connectedEvent.getGatt());
        } else if (2 == connectedEvent.getMachineType()) {
            packageUtils.setDeviceType(PackageUtils.DeviceType.K200);
        }

        // Binds the new RSSI reader to this gatt and installs it as the session handler's payload
        // listener, so waiting for data triggers a remote RSSI read on this link.
        gattSession.bindGatt(connectedEvent);
        modeController.setPayloadListener(gattSession.getRssiReader());

        // The BLE writer must have its gatt and characteristic before it is made the active
        // writer; send uses both without null checks.
        bleWriter.setGatt(connectedEvent.getGatt());
        bleWriter.setCharacteristic(connectedEvent.getCharacteristic());
        bleWriter.setConnectionCode(connectedEvent.getMachineType());
        writeController.setWriter(bleWriter);
        streamSwitch.setSink(writeController);
        streamSwitch.setBleMode(true);
        // Re-registering is also what subscribes the GattSession created above.
        unregisterHandlers();
        registerHandlers();

        device = connectedEvent.getDevice();

        // Copied into a final local so the delayed callback uses this connection's address even if
        // device changes before it fires.
        final String address = device.getAddress();
        // The client is told about the connection 50 ms later, on RxJava's default timer scheduler
        // rather than on the main thread.
        Observable.timer(50L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {

            @Override
            public void call(Long aLong) {
                JWebSocketClient.getInstance().onDeviceConnected(address);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AuthInfoEntity authInfoEntity) {
        // Only an OK status posts Connected for a BLE link. On failure the connect type follows
        // bleLinked, so after a USB connect, which sets neither flag, it reflects the last BLE or
        // SPP connect, or SPP if there was none.
        if(authInfoEntity.getStatus() == StatusEntity.OK) {
            LogUtils.debug("Auth OK");
            EventBus.getDefault().post(new Event.Connected(device.getName(), device.getAddress()));
        } else {
            LogUtils.error("Auth FAIL");

            if (bleLinked) {
                EventBus.getDefault().post(new Event.ConnectFailed(Event.ConnectType.BLE));
            } else {
                EventBus.getDefault().post(new Event.ConnectFailed(Event.ConnectType.SPP));
            }

        }
    }

    /**
     * On the single construction every instance field is still null, so each check creates its
     * object; modeController is static and null the first time too.
     */
    private DataHubManager() {
        if (bleWriter == null) {
            bleWriter = new CharacteristicWriter();
        }
        if (writeController == null) {
            writeController = new WriteRetryController();
        }
        if (streamSwitch == null) {
            streamSwitch = new L2Writer();
        }
        if (packetReassembler == null) {
            packetReassembler = new PacketReassembler();
        }
        if (modeController == null) {
            modeController = new SessionHandler();
        }
        if (protocolHandler == null) {
            protocolHandler = new ProtocolHandler();
        }
        if (streamWriter == null) {
            streamWriter = new OutputStreamWriter();
        }
        if (usbWriter == null) {
            usbWriter = new UsbWriter();
        }
        if (packageUtils == null) {
            packageUtils = new PackageUtils();
        }
        // The session handler shares this PackageUtils, whose device type the connect handlers set
        // later.
        modeController.setFrames(packageUtils);
    }

    private static class InstanceHolder {
        private static final DataHubManager instance = new DataHubManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.SppConnected connectedEvent) {
        sppLinked = true;
        bleLinked = false;
        modeController.reset();
        // SPP always selects K200, whatever the machine.
        packageUtils.setDeviceType(PackageUtils.DeviceType.K200);
        streamWriter.setStream(connectedEvent.getOutputStream());
        writeController.setWriter(streamWriter);
        streamSwitch.setSink(writeController);
        streamSwitch.setBleMode(false);
        unregisterHandlers();
        registerHandlers();

        device = connectedEvent.getDevice();
        // Unlike BLE, SPP reports Connected at once without waiting for an AuthInfoEntity.
        EventBus.getDefault().post(new Event.Connected(device.getName(), device.getAddress()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.UsbConnected connectedEvent) {
        // The USB path does not reset the session handler, touch the link flags, set device or
        // post Connected, and it does not call setBleMode, so the L2Writer keeps the mode set by
        // the previous link.
        packageUtils.setDeviceType(PackageUtils.DeviceType.K200);
        usbWriter.setConnection(connectedEvent.getConnection());
        usbWriter.setEndpoint(connectedEvent.getEndpoint());
        writeController.setWriter(usbWriter);
        streamSwitch.setSink(writeController);
        unregisterHandlers();
        registerHandlers();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.Disconnected disConnectedEvent) {
        // The manager itself stays subscribed, and the writers keep their old gatt, stream or USB
        // connection until the next connect replaces them.
        unregisterHandlers();
    }
}
