/*
 * Singleton that routes bus events to the classic Bluetooth layer. init stores the context,
 * registers the instance once and creates one connection. Start and stop scan events drive a
 * lazily built connector. Connect and stop-connect events reach the connection only when they name
 * the SPP type. init must run first, because the handlers use the context and connection it sets.
 */
package com.dorvovan.libbluetooth;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.scf4a.Event;

public class SppConnectMain {
    private static SppConnectMain instance = new SppConnectMain();
    private Context context;

    public static SppConnectMain getInstance() {
        return instance;
    }

    private SppConnection connection;
    private SppConnector connector;

    private SppConnectMain() {
    }

    public void init(Context context) {
        this.context = context;
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
        if (connection == null)
            connection = new SppConnection();
    }

    @Subscribe
    public void onEvent(Event.StartScan power){

        //扫描打开监听
        if(null == connector)
            connector = new SppConnector(context);

        // This static flag chooses between a first search and a repeat one. The stop handler
        // clears it, so the next start begins a fresh search.
        if (!SppConnector.isSearching) {
            connector.startSearch();
            SppConnector.isSearching = true;
        } else {
            connector.searchAgain();
        }

    }

    /**
     * 取消监听
     */
    public void unRegister() {
        if (EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
    }

    @Subscribe
    public void onEvent(Event.StopScan finishEvent) {
        connector.stopSearch();
        SppConnector.isSearching = false;
    }

    @Subscribe
    public void onEvent(Event.Connect connectEvent) {
        //连接设备请求
        if(connectEvent.getConnectType() == Event.ConnectType.SPP)
        connection.connect(connectEvent.getAddress(), true);
    }

    @Subscribe
    public void onEvent(Event.StopConnect stopEvent) {
        if (stopEvent.getConnectType() == Event.ConnectType.SPP)
            connection.stop();
    }
}
