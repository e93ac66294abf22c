/*
 * Keeps two kinds of Bluetooth link to one device: a GATT connection and RFCOMM sockets. onCreate
 * calls initialize, which gets the default adapter and requests a headset profile proxy.
 * ProfileListener then stores that proxy in headset and calls connectGattServer, which picks a
 * connected headset device and opens GATT with GattCallbackHandler. onStartCommand reads an int
 * extra to build or start an AcceptThread (server) or a ConnectThread (client), and both end in a
 * ConnectedThread. The package-visible gatt, headset and connectionState are shared with the two
 * callback classes, and onDestroy closes everything through releaseResources.
 */
package com.nordaza.code.activity.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.nordaza.code.util.CheckUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 蓝牙服务
 */
@RequiresApi(api = 18)
public class BluetoothService extends BaseService {

    static final String TAG = BluetoothService.class.getSimpleName();

    /**
     * Set by connectGattServer from connectGatt's return value. GattCallbackHandler reads it to
     * start service discovery, and releaseResources closes it.
     */
    BluetoothGatt gatt;

    /**
     * Headset proxy that ProfileListener writes when the profile connects and sets to null when it
     * disconnects. connectGattServer needs it to be non-null.
     */
    BluetoothHeadset headset;

    private BluetoothAdapter bluetoothAdapter;

    private String deviceAddress;

    /**
     * Remote device for both GATT and the RFCOMM client. It is set only in connectGattServer, so
     * onStartCommand creates no ConnectThread until the headset proxy has arrived.
     */
    private BluetoothDevice device=null;

    /**
     * GattCallbackHandler writes STATE_CONNECTED or STATE_DISCONNECTED here; the field starts out
     * disconnected.
     */
    int connectionState = BluetoothProfile.STATE_DISCONNECTED;


    /**
     * The threads are kept so a later start command can reuse them and releaseResources can close
     * their sockets.
     */
    private AcceptThread acceptThread=null;
    private ConnectThread connectThread=null;


    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    private static final int STATE_CONNECTED = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            // A missing extra reads as 0, so an intent without it takes the server branch.
            switch (intent.getIntExtra(ACTION_CONNECT_START_BLUE_GETDATA,0)){
                // Builds the listener, whose constructor already opens the server socket, and,
                // when a device is known, the client thread. Neither thread is started here.
                case 0://该手机作为服务器端，另一边作为客户端
                    if(CheckUtil.isEmpty(acceptThread)) {
                        acceptThread=new AcceptThread(true);
                    }
                    if (!CheckUtil.isEmpty(device)&&CheckUtil.isEmpty(connectThread)) {
                        connectThread=new ConnectThread(device);
                    }
                    break;
                case 1://该手机作为客户端，另一边作为服务器端
                    // A thread that has ended (its connect failed and closed its socket) is replaced.
                    if (!CheckUtil.isEmpty(device)&&(CheckUtil.isEmpty(connectThread)
                            || connectThread.getState() == Thread.State.TERMINATED)) {
                        connectThread=new ConnectThread(device);
                    }
                    // A Thread can be started only once, and start on a terminated thread throws,
                    // which is why a terminated one was replaced just above before this isAlive
                    // check.
                    if (!CheckUtil.isEmpty(connectThread)
                            &&!connectThread.isAlive()) {//该线程未在运行
                        connectThread.start();
                    }
                    break;
                case 2:
                    // Same replacement rule as the client branch: an AcceptThread whose accept
                    // failed or that was cancelled cannot be restarted, so a new one with a fresh
                    // server socket is made.
                    if (CheckUtil.isEmpty(acceptThread) || acceptThread.getState() == Thread.State.TERMINATED) {
                        acceptThread=new AcceptThread(true);
                    }
                    if (!acceptThread.isAlive()) {
                        acceptThread.start();
                    }
                    break;
                default:
                    break;
            }
        }
        // The system will not recreate the service after killing it unless a new start command
        // arrives.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns false only when the device has no Bluetooth adapter. A disabled adapter still
     * returns true but requests no proxy, so no GATT connection follows. The proxy is delivered
     * later, asynchronously, to profileListener.
     */
    public boolean initialize() {
        boolean result = true;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            // When called from onCreate, every held field is still null, so this closes nothing.
            releaseResources();
            result = false;
        } else {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.getProfileProxy(this, profileListener,
                        BluetoothProfile.HEADSET);
            } else {
                releaseResources();
            }
        }
        return result;
    }

    /**
     * Closes the RFCOMM sockets, the GATT connection and the headset proxy that are held.
     */
    private void releaseResources() {
        // Cancelling a thread closes its socket, which makes a blocked accept, connect or read
        // throw and so ends that thread.
        if (acceptThread != null) {
            acceptThread.cancel();
        }
        if (connectThread != null) {
            connectThread.cancel();
        }
        if (gatt != null) {
            gatt.close();
        }
        // A non-null headset came from getProfileProxy on bluetoothAdapter, so the adapter is
        // non-null here.
        if (headset != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        }
    }

    /**
     * Binder given to bound clients. getService is package-private, so only callers in this
     * package can reach the service instance.
     */
    public class LocalBinder extends Binder {
        BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Field initializers run when the service object is constructed, before onCreate. So
     * profileListener and gattCallback already exist when initialize and connectGattServer pass
     * them on.
     */
    private BluetoothProfile.ServiceListener profileListener = new ProfileListener(this);

    /**
     * Server side: listens for RFCOMM connections on SERVICE_UUID and sends each accepted peer one
     * greeting.
     */
    private class AcceptThread extends Thread {
        // The local server socket
        private BluetoothServerSocket serverSocket ;

        /**
         * If listening fails, serverSocket stays null and run returns at once.
         */
        public AcceptThread(boolean secure) {
            BluetoothServerSocket tmp = null;

            // Create a new listening server socket
            try {
                //用Rfcomm来监听，建立普通蓝牙连接
                tmp = bluetoothAdapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
            } catch (IOException e) {
                Log.e("app", "listen() failed", e);
            }
            serverSocket = tmp;
        }

        /**
         * accept() blocks, and each accepted socket replaces and closes the previous one, then gets
         * one greeting write. The loop ends only through IOException. Nothing runs when listening
         * failed.
         */
        public void run() {
            BluetoothSocket socket = null;
            if (serverSocket == null) {
                return;
            }

            try {
                // 一直等待连接，直到accept()出错
                while (true) {
                    BluetoothSocket previous = socket;
                    socket = serverSocket.accept();
                    if (previous != null) {
                        previous.close();
                    }
                    /**
                     * 用一个ConnectedThread作为写数据通道
                     */

                    new ConnectedThread(socket).write("phone to pen".getBytes());
                }
            } catch (IOException e) {
                // Reached when accept fails, which includes cancel closing the server socket.
                Log.e("app", "accept() failed", e);
            }
        }

        public void cancel() {
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                Log.e("app", "Socket Typeclose() of server failed", e);
            }
        }
    }

    /**
     * Client side: creates an RFCOMM socket to the device's SERVICE_UUID record and, once
     * connected, reads from it on this same thread.
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            try {
                // A failure here is swallowed and leaves socket null, which run checks.
                tmp = device.createRfcommSocketToServiceRecord(BaseService.SERVICE_UUID);
            } catch (IOException e) {}
            socket = tmp;
        }

        public void run() {
            if (socket == null) {
                return;
            }
            // A discovery still in progress slows connection setup, so it is stopped first.
            bluetoothAdapter.cancelDiscovery();

            // Make a connection to the BluetoothSocket
            try {
                socket.connect();//连接就这一行
            } catch (IOException e) {
                //close the socket,unable to connect
                try {
                    socket.close();
                } catch (IOException e2) {}
                // After this return the thread is TERMINATED, which the client branch of
                // onStartCommand checks before building a replacement.
                return;
            }

            // run is called directly instead of start, so the read loop blocks this ConnectThread,
            // which stays alive until reading fails.
            new ConnectedThread(socket).run();
        }

        /**
         * Closing the socket makes a pending connect or read throw; errors from close are ignored.
         */
        public void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {}
        }

    }

    /**
     * Wraps a connected socket's streams. AcceptThread uses it only to write, and ConnectThread
     * only to run the read loop.
     */
    private class ConnectedThread extends Thread {
        private BluetoothSocket socket;
        private InputStream inputStream;
        private OutputStream outputStream;

        public ConnectedThread( BluetoothSocket socket ) {
            this.socket = socket ;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e("app", "temp sockets not created", e);
            }

            inputStream = tmpIn;
            outputStream = tmpOut;
        }

        public void run() {
            // Each read overwrites the same 1024-byte buffer and the bytes are not used. The loop
            // is left only through the catch, which closes the socket.
            byte[] buffer = new byte[1024];

            // Keep listening to the InputStream while connected
            while (true) {
                try {
                    //这里读出的值还没研究好咋搞
                    inputStream.read(buffer);
                } catch (IOException e) {
                    Log.e("app", "disconnected", e);
                    cancel();
                    break;
                }
            }
        }

        /**
         * Write to the connected OutStream.
         *
         * @param buffer  The bytes to write
         */
        public void write(byte[] buffer) {
            try {
                // Errors are logged, not thrown, so the caller cannot tell whether the bytes were
                // sent.
                outputStream.write(buffer);
            } catch (IOException e) {
                Log.e("app", "Exception during write", e);
            }
        }

        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("app", "close() of connect socket failed", e);
            }
        }
    }


    /**
     * Must run after headset is set, as ProfileListener does. Each non-empty device from the proxy
     * is stored in the device field, and the loop stops at the first one reported STATE_CONNECTED.
     * For example, with [A, B] and A connected, device ends as A; with neither connected it ends
     * as B. An empty list leaves device as it was.
     */
    final void connectGattServer() {
        for (BluetoothDevice device : headset.getConnectedDevices()) {
            if (CheckUtil.isEmpty(device)) {
                continue;
            }
            this.device = device;
            // 找到已连接的设备后停止查找
            if (headset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                break;
            }
        }
        // The loop variable shadowed the field inside the loop; here device is the field again.
        // connectGatt with autoConnect false asks for a direct connection.
        if (!CheckUtil.isEmpty(device)) {
            // Connect to the GATT server.
            gatt = device.connectGatt(this, false, gattCallback);
        }
    }

    private final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);

}
