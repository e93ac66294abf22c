/*
 * Receives the headset profile proxy requested in BluetoothService.initialize, hands it to the
 * service and starts the GATT connection. Events for other profiles are ignored.
 */
package com.nordaza.code.activity.service.bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.nordaza.code.util.CheckUtil;

class ProfileListener implements BluetoothProfile.ServiceListener {

    final BluetoothService service;

    ProfileListener(BluetoothService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile != BluetoothProfile.HEADSET) {
            return;
        }
        // headset must be assigned before connectGattServer runs, because that method reads it.
        service.headset = (BluetoothHeadset) proxy;
        if (!CheckUtil.isEmpty(service.headset)) {
            Log.e(BluetoothService.TAG, "able to initialize mBluetoothHeadset.");
            service.connectGattServer();
        } else {
            Log.e(BluetoothService.TAG, "Unable to initialize mBluetoothHeadset.");
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile != BluetoothProfile.HEADSET) {
            return;
        }
        // With headset null, releaseResources no longer closes the proxy.
        service.headset = null;
    }
}
