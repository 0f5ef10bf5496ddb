/*
 * Manages one RFCOMM link with two threads: a connect thread opens the socket, and a connected
 * thread reads from it. connect starts the first thread; when it succeeds, connected starts the
 * reader and posts the output stream together with the device. A failure, a stop or a read error
 * leads to state 0, which clears the streams and posts a disconnect. The object lock guards the
 * thread fields and the state, and both threads take that lock before touching them.
 */
package com.dorvovan.libbluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.scf4a.Event;

public class SppConnection {
    /**
     * The service UUID given to both the secure and the insecure socket factories.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Static, so every instance shares it. It ends the reader loop; stop and a read failure set
     * it, and connected clears it.
     */
    private static boolean stopped = false;
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    // 0 = none, 1 = connecting, 2 = connected
    private int state = 0;
    /**
     * Set by the connect thread's constructor, so it holds the device of the latest connect call;
     * it is sent with the connected event.
     */
    private BluetoothDevice remoteDevice;


    /**
     * Failure path of the connect thread: it posts state 0 first, then closes and forgets both
     * threads.
     */
    private void reset() {
        setState(0);
        cancelThreads();
    }

    public synchronized void cancelThreads() {
        LogUtils.debug("start");
        // Cancel any thread attempting to make a connection
        if (connectThread != null) {
            LogUtils.debug("Cancel any thread attempting to make a connection");
            connectThread.cancel();
            connectThread = null;
        }
        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            LogUtils.debug("Cancel any thread currently running a connection");
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    /**
     * stopped is set first so the reader loop exits. Because the reader's error branch then finds
     * its field cleared, it returns without posting, and the only disconnect event comes from the
     * final setState(0).
     */
    public synchronized void stop() {
        LogUtils.debug("stop");
        stopped = true;
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread.interrupt();
            connectedThread = null;
        }
        setState(0);
    }

    /**
     * Stores the state and posts the matching event. State 0 also drops both stream references.
     * Any value other than 0, 1 or 2 posts a disconnect with the invoke-fail code.
     */
    private synchronized void setState(int state) {
        LogUtils.info("mState = {}, state = {} ", this.state, state);
        this.state = state;
        switch (state) {
            case 0:
                inputStream = null;
                outputStream = null;
                LogUtils.debug("onReceive Disconnect from device,error : DeviceDisConnected");
                EventBus.getDefault().post(new Event.Disconnected(Event.ErrorCode.DeviceDisConnected));
                break;
            case 2:
                LogUtils.debug("onReceive connected to device");
                // outputStream was set by the ConnectedThread constructor, which connected runs
                // just before this call.
                EventBus.getDefault().post(new Event.Connected(outputStream, remoteDevice));
                break;
            default:
                LogUtils.debug("onReceive Disconnect from device,error : ConnectInvokeFail");
                EventBus.getDefault().post(new Event.Disconnected(Event.ErrorCode.ConnectInvokeFail));
                break;
            case 1:
                LogUtils.debug("onReceive connecting the device");
                EventBus.getDefault().post(new Event.Connecting());
                break;
        }
    }


    /**
     * Cancels a pending attempt only while connecting, and always cancels a running reader, then
     * starts a new attempt. true requests a secure socket. The new thread's failure path needs
     * this lock, so the connecting event is always posted before any failure from that attempt.
     */
    public synchronized void connect(String deviceAddress, boolean isSwiper2) {
        LogUtils.info("connect address = {} ", deviceAddress);

        if (state == 1) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
            // Cancel any thread currently running a connection
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectThread = new ConnectThread(deviceAddress, isSwiper2);
        connectThread.start();
        setState(1);

    }

    /**
     * Runs on the connect thread once its socket is open. It clears stopped so the new reader loop
     * can run, replaces both thread fields, and posts the connected event.
     */
    public synchronized void connected(BluetoothSocket socket, final String socketType) {
        LogUtils.info(" Socket Type = {}", socketType);
        stopped = false;

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectedThread = new ConnectedThread(socket, socketType);
        connectedThread.start();
        setState(2);
    }


    /**
     * The socket is created in the constructor, so cancel can close it from another thread while
     * connect() is still blocking in run.
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private String socketType;

        public ConnectThread(String address, boolean isSwiper2) {
            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            remoteDevice = bluetoothAdapter.getRemoteDevice(address);
            BluetoothSocket tmp = null;
            socketType = isSwiper2 ? "Secure" : "Insecure";
            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            try {
                // false on SDK 10 or above gives an insecure socket; true, or any SDK below 10,
                // gives a secure one.
                if (!isSwiper2 && android.os.Build.VERSION.SDK_INT >= 10) {
                    tmp = remoteDevice.createInsecureRfcommSocketToServiceRecord(
                            sppUuid);
                } else {
                    tmp = remoteDevice.createRfcommSocketToServiceRecord(
                            sppUuid);
                }
            } catch (IOException e) {
                LogUtils.warn("Socket Type: " + socketType + "create() failed", e);
            }
            // Stays null if creation failed; run then resets instead of trying to connect.
            socket = tmp;
        }

        public synchronized void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                    LogUtils.info("ConnectThread cancle----mmSocket {} ", socket);
                }
            } catch (IOException e) {
                LogUtils.warn("close() of connect " + socketType + " socket failed", e);
            }
        }

        public void run() {
            LogUtils.info("BEGIN mConnectThread SocketType = {}", socketType);
            setName("ConnectThread" + socketType);

            // Make a connection to the BluetoothSocket

            // Always cancel discovery because it will slow down a connection
            bluetoothAdapter.cancelDiscovery();

            // A cancel from another thread closes the socket, which makes connect() fail, so it
            // also goes through the reset path below.
            if (socket == null) {
                reset();
                return;
            }

            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                socket.connect();
            } catch (IOException e) {
                // Close the socket
                try {
                    socket.close();
                } catch (IOException e2) {
                    LogUtils.warn("unable to close() " + socketType +
                            " socket during connection failure", e2);
                }
                reset();
                return;
            }

            // Reset the ConnectThread because we're done
            synchronized (SppConnection.this) {
                // Cleared before calling connected, so connected does not cancel this thread and
                // close its newly opened socket.
                connectThread = null;
            }

            // Start the connected thread
            connected(socket, socketType);
        }

    }

    /**
     * Owns the open socket and reads from it until stopped. Its constructor stores the streams in
     * the outer fields that setState and the connected event use.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;

        public ConnectedThread(BluetoothSocket socket, String socketType) {
            LogUtils.debug("create ConnectedThread: " + socketType);
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the bluetoothSocket input and output streams
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                LogUtils.warn("temp sockets not created", e);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        public synchronized void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                    LogUtils.info("ConnectedThread cancle----------");
                }
            } catch (IOException e) {
                LogUtils.warn("close() of connect socket failed", e);
            }
        }

        public void run() {
            LogUtils.info("BEGIN mConnectedThread--Keep listening to the InputStream while connected");
            byte[] buffer = new byte[1024];
            int bytes;

            // Keep listening to the InputStream while connected
            while (!stopped) {
                try {
                    // stop's interrupt can cut this pause short; the exception is logged, and the
                    // loop then checks stopped again.
                    Thread.sleep(10);
                    bytes = inputStream.read(buffer);
                    // The copy trims the 1024-byte buffer to the count read, so a 5-byte read
                    // posts a 5-byte array.
                    byte[] readBuf = new byte[bytes];
                    System.arraycopy(buffer, 0, readBuf, 0, bytes);
                    LogUtils.debug("SPP receive data:{}", ByteUtils.byteArray2HexStringWithSpace(readBuf));
                    EventBus.getDefault().post(new org.scf4a.DataEvent.SppReceiveData(readBuf));

                } catch (InterruptedException e) {
                    LogUtils.error("receive data error: {}", e);
                } catch (IOException e) {
                    // A thread that is no longer current, such as one replaced by a new connect or
                    // cleared by stop, returns quietly. The current thread posts a disconnect only
                    // if it was not already stopped, then sets stopped so the loop ends.
                    synchronized (SppConnection.this) {
                        if (connectedThread != this)
                            return;
                        if (!stopped)
                            setState(0);
                        stopped = true;
                        try {
                            if (socket != null)
                                socket.close();
                            if (connectThread != null) {
                                connectThread.cancel();
                                connectThread = null;
                            }

                        } catch (IOException e1) {
                            LogUtils.error("receive data error: {}", e1);
                        }
                    }
                }
            }
        }
    }

}
