/*
 * Holds one audio file's id and title, fixed by the constructor, plus album, duration, size and
 * url, which callers set afterwards and which stay empty or zero until then.
 */
package com.nordaza.code.model.musicentity;

/**
 * An audio file of the device's MediaStore, as MusicLibrary lists it.
 */
public class UnitInfo {
	private long id;
	private String title = "";
	private String album = "";
	private int duration = 0;
	private long size = 0;
	private String url = "";

	public UnitInfo(long id, String title) {
		this.id = id;
		this.title = title;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
