/*
 * Parcelable factory for Alarm: it builds one Alarm from a parcel and allocates typed arrays of
 * the requested size.
 */
package com.nordaza.code.activity.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alarm.CREATOR: rebuilds an Alarm from the fields writeToParcel wrote.
 */
class AlarmCreator implements Parcelable.Creator<Alarm> {

	@Override
	public Alarm createFromParcel(Parcel p) {
		return new Alarm(p);
	}

	@Override
	public Alarm[] newArray(int size) {
		return new Alarm[size];
	}
}
