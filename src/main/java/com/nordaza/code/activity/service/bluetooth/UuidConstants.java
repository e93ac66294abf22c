/*
 * Holds one constant; the private constructor stops anyone creating the class.
 */
package com.nordaza.code.activity.service.bluetooth;

/**
 * UUID of the pen device's RFCOMM service: the standard Serial Port Profile UUID.
 */
public class UuidConstants {
	public static final String DEVICE_UUID_STRING = "00001101-0000-1000-8000-00805F9B34FB";

	private UuidConstants() {
	}
}
