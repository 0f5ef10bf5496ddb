/*
 * Keeps a map of attached USB printers and writes print data to them. scanDevices keeps devices
 * that expose a printer-class or CDC-data interface. Devices already permitted are stored under
 * productName_productId, and the system is asked for permission for the rest. The receiver
 * registered in the constructor adds a device once permission is granted and rescans on each
 * attach or detach. sendData looks a device up by that key, finds its first bulk OUT endpoint,
 * claims the interface holding it, writes each chunk, then releases and closes the connection.
 */
package com.braranor.invoicecenter.print.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UsbPrinterManager {

    public UsbManager usbManager;
    /**
     * Cleared on every scan; identical products share a key, so the last one found replaces the
     * others.
     */
    private Map<String, UsbDevice> deviceMap = new HashMap<>();
    private UsbDeviceConnection connection;
    private UsbInterface printerInterface;
    /**
     * Set by isPrintDevice2 whenever it inspects an interface of class 3, whether or not the
     * device is kept; reset at the start of each scan.
     */
    private boolean printerFound = false;
    private static UsbPrinterManager instance;
    private static final String ACTION_USB_PERMISSION = "com.braranor.invoicecenter.device.print.usb.USB_PERMISSION";

    /**
     * Built on first use; construction also registers the broadcast receiver.
     */
    public static UsbPrinterManager getInstance(){
        if(instance == null){
            synchronized (UsbPrinterManager.class){
                instance = new UsbPrinterManager();
            }

        }
        return instance;
    }

    public void refreshDevices(){
        scanDevices();
    }
    /**
     * 获取设备列表
     * @return Map<String, UsbDevice>
     */
    public Map<String, UsbDevice> getDeviceMap(){
        return deviceMap;
    }
    public boolean hasPrinter(){
        return printerFound;
    }
    /**
     * 扫描设备
     */
    public void scanDevices(){
        //每次刷新，清空map
        deviceMap.clear();
        // sendData's openDevice uses this field, and only a scan sets it.
        usbManager = (UsbManager)BaseApplication.context.getSystemService(Context.USB_SERVICE);
        HashMap<String,UsbDevice> tmpMap = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = tmpMap.values().iterator();
        printerFound = false;
        while(iterator.hasNext()){
            UsbDevice usbDevice = iterator.next();
            if(!isPrintDevice2(usbDevice)){
                continue;
            }
            // Unpermitted devices are not stored now; the permission broadcast adds them later if
            // access is granted.
            if(usbManager.hasPermission(usbDevice)){
                LogUtils2.f("UsbDevice HAS PERMISSION!");
                deviceMap.put(usbDevice.getProductName()+"_"+usbDevice.getProductId(),usbDevice);
            }else {
                LogUtils2.f("UsbDevice NO PERMISSION!");
                //请求权限
                PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplication.context,
                        0, new Intent(ACTION_USB_PERMISSION), 0);
                usbManager.requestPermission(usbDevice, pendingIntent);
            }

        }
    }
    /**
     * 发送数据到USB
     */
    public void sendData(List<byte[]> dataBytes,String deviceKey) throws Exception{
        // With an empty map, one rescan plus a 2-second wait gives pending permission grants time
        // to arrive before the send fails.
        if(deviceMap.size() == 0){
            scanDevices();
            Thread.sleep(2000);
        }

        if(deviceMap.size() == 0){
            throw new Exception("usbDeviceList is empty!");
        }

        // deviceKey must be in productName_productId form to match.
        UsbDevice usbDevice = deviceMap.get(deviceKey);
        if(usbDevice == null){
            throw new Exception("usbDevice is null!没找到相应的打印机");
        }
        // findOutEndpoint also sets printerInterface to the interface holding the endpoint; that
        // must happen before the interface is claimed below.
        UsbEndpoint usbEndpoint = findOutEndpoint(usbDevice);
        if(usbEndpoint == null){
            throw new Exception("未找到outEndpoint");
        }

        connection = usbManager.openDevice(usbDevice);
        try {
        // Passing true to claimInterface lets Android detach a kernel driver from the interface if
        // one holds it.
        if(connection != null && connection.claimInterface(printerInterface,true)){
            LogUtils2.f("链接成功=="+ printerInterface.toString());
            for(byte[] item: dataBytes){
                // Each chunk is one bulk transfer with a 3000 ms timeout; a negative result stops
                // the job with an exception, and the remaining chunks are not sent.
                int resultCode = connection.bulkTransfer(usbEndpoint, item, item.length, 3000);
                LogUtils2.f("usb发送数据长度:"+resultCode);
                if(resultCode < 0){
                    throw new Exception("bulkTransfer data failed!");
                }
            }
        }else{
            throw new Exception("打开或链接usb端口失败");
        }
        } finally {
            // Runs after success and after any exception, so the interface is released and the
            // device closed before the next job opens it.
            if(connection != null){
                connection.releaseInterface(printerInterface);
                connection.close();
                connection = null;
            }
        }
    }


    /**
     * 获取可写数据的端点
     */
    private UsbEndpoint findOutEndpoint(UsbDevice usbDevice){
        try{
            // Interfaces are searched in order and the first endpoint that is both OUT and bulk
            // wins; if none is found, null is returned and printerInterface is left on the last
            // interface checked.
            for(int i = 0; i < usbDevice.getInterfaceCount();i++){
                printerInterface = usbDevice.getInterface(i);
                int nCount = printerInterface.getEndpointCount();
                for(int j = 0; j < nCount; j++){
                    UsbEndpoint usbEndPoint = printerInterface.getEndpoint(j);
                    if(usbEndPoint.getDirection() == UsbConstants.USB_DIR_OUT && usbEndPoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK){
                        return usbEndPoint;
                    }
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    // "device" and "permission" are the extra keys behind UsbManager.EXTRA_DEVICE
                    // and EXTRA_PERMISSION_GRANTED.
                    UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra("device");

                    if (intent.getBooleanExtra("permission", false)) {
                        //user choose YES for your previously popup window asking for grant pemission for this usb device
                        LogUtils2.f("permission had for device " + usbDevice);
                        //只将打印设备的usb缓存起来
                        if(isPrintDevice2(usbDevice)){
                            deviceMap.put(usbDevice.getProductName()+"_"+usbDevice.getProductId(),usbDevice);
                        }

                    } else {
                        //user choose NO for your previously popup window asking for grant pemission for this usb device
                        LogUtils2.f("permission denied for device " + usbDevice);
                    }
                }
            }else if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){
                LogUtils2.f("新增了usb设备");
                // Attach and detach both trigger a full rescan, which drops unplugged devices and
                // requests permission for new ones.
                refreshDevices();
            }else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
                LogUtils2.f("拔除了usb设备");
                refreshDevices();
            }
        }
    };

    public boolean isPrintDevice2(UsbDevice usbDevice) {
        if (usbDevice != null) {
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                UsbInterface intf = usbDevice.getInterface(i);
                LogUtils2.f("isPrintDevice() =true ,name=" + usbDevice.getProductName() + "intf.getInterfaceClass()" + intf.getInterfaceClass());
                if(intf.getInterfaceClass()==3){
                    printerFound = true;
                }
                // Returns at the first printer-class or CDC-data interface, so later interfaces
                // are never checked for class 3.
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER || intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                    return true;
                }
            }
        } else {
            LogUtils2.f("isPrintDevice() device is null!");
        }
        LogUtils2.f("isPrintDevice() = false");
        return false;
    }

    /**
     * Listens for the permission result and for attach and detach events from the moment the
     * manager is built.
     */
    public UsbPrinterManager(){
        IntentFilter intentFilter = new IntentFilter(ACTION_USB_PERMISSION);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        BaseApplication.context.registerReceiver(permissionReceiver, intentFilter);
    }

}
