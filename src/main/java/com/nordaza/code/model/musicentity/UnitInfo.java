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

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
