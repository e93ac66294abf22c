/*
 * Shared constants for the Bluetooth service: the RFCOMM service-record name, the intent extra
 * keys, and the UUIDs used for both the RFCOMM record and the GATT service. Subclasses such as
 * BluetoothService read them directly.
 */
package com.nordaza.code.activity.service.bluetooth;

import android.app.Service;

import java.util.UUID;

/*
    服务的基本数据类
 */
public abstract class BaseService extends Service {

    /**
     * Passed as the service-record name when BluetoothService opens its listening RFCOMM socket.
     */
    public static final String SERVICE_NAME = "BluetoothChat";

    public static final String ACTION_CONNECT_START_BLUE_GETDATA_SHOW = "ACTION_CONNECT_START_BLUE_GETDATA_SHOW";
    /**
     * BluetoothService.onStartCommand uses this as the key of an int extra that selects the
     * server, client or listen branch.
     */
    public static final String ACTION_CONNECT_START_BLUE_GETDATA = "ACTION_CONNECT_START_BLUE_GETDATA";
    public static final String ACTION_CONNECT_START_TEST = "ACTION_CONNECT_START_TEST";
    public static final String ACTION_CONNECT_TELL_INFO = "ACTION_CONNECT_TELL_INFO";

    public static final String ACTION_MP3_NAME = "action_MP3_name";


    /**
     * GATT服务的uuid
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb");

    //写服务特征
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000FFF4-0000-1000-8000-00805f9b34fb");
    //读服务特征
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_UUID = UUID.fromString(UuidConstants.DEVICE_UUID_STRING);

}
