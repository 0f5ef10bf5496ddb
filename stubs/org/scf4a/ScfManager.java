/*
 * Stand-in for the reader vendor's link library (org.scf4a): the manager that joins the
 * Bluetooth layer to the SDK. It passes scan results on, turns a raw SPP link into SppConnected and
 * its bytes into L0ReadDone, reports ConnectedAndDiscovered once the SDK accepted the link, and
 * keeps the connection state.
 */
package org.scf4a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScfManager {

    private static ScfManager instance;

    private volatile boolean connected;
    private volatile boolean connectCanceling;
    private Event.ConnectType linkType;

    public static synchronized ScfManager getInstance() {
        if (instance == null) {
            instance = new ScfManager();
        }
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnectCanceling() {
        return connectCanceling;
    }

    public void setConnectCanceling(boolean connectCanceling) {
        this.connectCanceling = connectCanceling;
    }

    /** Leaves the bus; the next getInstance() joins it again. */
    public void release() {
        connected = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(Event.DeviceFound event) {
        EventBus.getDefault().post(new Event.BackScanResult(event.getDevice()));
    }

    @Subscribe
    public void onEvent(Event.Connect event) {
        linkType = event.getConnectType();
    }

    @Subscribe
    public void onEvent(Event.Connected event) {
        if (event.getOutputStream() != null) {
            // raw SPP link: hand the stream to the SDK
            EventBus.getDefault().post(new Event.SppConnected(event.getOutputStream(), event.getDevice(), 2));
        } else {
            connected = true;
            EventBus.getDefault().post(new Event.ConnectedAndDiscovered());
        }
    }

    @Subscribe
    public void onEvent(Event.BleConnected event) {
        linkType = Event.ConnectType.BLE;
    }

    @Subscribe
    public void onEvent(DataEvent.SppReceiveData event) {
        EventBus.getDefault().post(new EventRead.L0ReadDone(event.getData()));
    }

    @Subscribe
    public void onEvent(Event.Disconnect event) {
        EventBus.getDefault().post(new Event.StopConnect(event.getConnectType() != null ? event.getConnectType() : linkType));
    }

    @Subscribe
    public void onEvent(Event.Disconnected event) {
        connected = false;
    }

    @Subscribe
    public void onEvent(Event.ConnectFailed event) {
        connected = false;
    }
}
