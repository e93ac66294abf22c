/*
 * Receives GATT events for the connection that BluetoothService.connectGattServer opens.
 * Connection changes are recorded in the service's connectionState, and a successful connection
 * starts service discovery through service.gatt. The other callbacks only log.
 */
package com.nordaza.code.activity.service.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class GattCallbackHandler extends BluetoothGattCallback {

    final BluetoothService service;

    GattCallbackHandler(BluetoothService service) {
        this.service = service;
    }


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Intermediate states such as connecting leave connectionState unchanged, and status is
        // not checked.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            // Discovery goes through service.gatt, the object stored from connectGatt's return,
            // and its boolean result is only logged.
            Log.i(BluetoothService.TAG, "Connected to GATT server.");
            // Attempts to discover services after successful connection.
            // 连接成功之后再试着去发现服务
            Log.i(BluetoothService.TAG,
                    "Attempting to start service discovery:" +
                            service.gatt.discoverServices());

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.i(BluetoothService.TAG, "Disconnected from GATT server.");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A successful discovery triggers nothing further here.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.w(BluetoothService.TAG, "onServicesDiscovered received: " + status);
            System.out.println("onServicesDiscovered received: " + status);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
        Log.i(BluetoothService.TAG,"onCharacteristicRead");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // toString on a byte array gives its type and identity hash, not the value bytes.
        Log.i("GattDebug",characteristic.getValue().toString());
        Log.i("onCharacteristicChanged","返回读出的值");
    }
}
