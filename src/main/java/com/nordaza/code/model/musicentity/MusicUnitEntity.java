/*
 * Loads a listening package's unit list from its music.json and keeps the user's per-book choice
 * of units in the UserUnitMusicDB table. load reads the file as UTF-8 text, parses it and prefixes
 * each relative path with the folder. loadSelection then overwrites select from stored rows, and
 * saveSelection writes every unit's select back. The selection methods key rows by the user in
 * Token, the book and the unit id.
 */
package com.nordaza.code.model.musicentity;

import com.android.volley.db.sqlite.Selector;
import com.android.volley.db.sqlite.WhereBuilder;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.UserUnitMusicDB;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.IOUtils;
import com.nordaza.code.util.ModelParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 早晚听的一个单元: its audio and lyric files. In a package's music.json the paths are relative;
 * load() makes them absolute. select marks the units the player goes through; playStatus is
 * 0 stopped, 1 playing (its row animates), 2 paused.
 */
public class MusicUnitEntity implements Serializable {
	public String id = "";
	public String name = "";
	public String mp3 = "";
	public String lrc = "";
	/**
	 * Defaults to true, so a unit with no stored row counts as chosen.
	 */
	private boolean select = true;
	private boolean playing = false;
	/**
	 * Kept apart from playing; nothing here keeps the two in step.
	 */
	private int playStatus = 0;

	public MusicUnitEntity() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMp3() {
		return mp3;
	}

	public String getLrc() {
		return lrc;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	/**
	 * music.json at the root of an unzipped listening package: {"name":..,"data":[{id,name,mp3,lrc}]}.
	 */
	public static class MusicPackage implements Serializable {
		public String name = "";
		public List<MusicUnitEntity> data = new ArrayList<MusicUnitEntity>();
	}

	/**
	 * The package unzipped in folder (ending with "/"), its files resolved against the folder;
	 * null when there is no readable music.json or it lists no unit.
	 */
	public static MusicPackage load(String folder) {
		File file = new File(folder, "music.json");
		if (!file.isFile()) {
			return null;
		}
		MusicPackage musicPackage = ModelParser.parseModel(readText(file), MusicPackage.class);
		if (CheckUtil.isEmpty(musicPackage) || CheckUtil.isEmpty(musicPackage.data)) {
			return null;
		}
		for (MusicUnitEntity unit : musicPackage.data) {
			// Plain concatenation, so folder must end with "/": "/sdcard/pkg/" + "u1.mp3" gives
			// "/sdcard/pkg/u1.mp3", while without the slash the names run together. An empty lrc
			// stays "" so it still means no lyrics.
			unit.mp3 = folder + unit.mp3;
			unit.lrc = CheckUtil.isEmpty(unit.lrc) ? "" : folder + unit.lrc;
		}
		return musicPackage;
	}

	/**
	 * Restores the user's choice of units for this book; units never chosen stay selected.
	 */
	public static void loadSelection(List<MusicUnitEntity> list, String bookId) {
		try {
			// Created first so the query below finds a table on first use.
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(UserUnitMusicDB.class);
			for (MusicUnitEntity unit : list) {
				UserUnitMusicDB row = findRow(bookId, unit.id);
				if (row != null) {
					unit.select = row.isSelect == 1;
				}
			}
		} catch (Exception e) {
			// An exception stops the loop, and units not yet reached keep their current select.
			e.printStackTrace();
		}
	}

	public static void saveSelection(List<MusicUnitEntity> list, String bookId) {
		try {
			KutingshuoLibrary.getInstance().db.createTableIfNotExist(UserUnitMusicDB.class);
			for (MusicUnitEntity unit : list) {
				// An existing row is updated in place, so no second row is added for the same
				// unit.
				UserUnitMusicDB row = findRow(bookId, unit.id);
				if (row == null) {
					row = new UserUnitMusicDB();
					row.userId = Token.getInstance().getUserId();
					row.bookId = bookId;
					row.unitId = unit.id;
				}
				row.isSelect = unit.select ? 1 : 0;
				KutingshuoLibrary.getInstance().db.saveOrUpdate(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static UserUnitMusicDB findRow(String bookId, String unitId) throws Exception {
		return KutingshuoLibrary.getInstance().db.findFirst(Selector.from(UserUnitMusicDB.class)
				.where(WhereBuilder.b("userId", "==", Token.getInstance().getUserId())
						.and("bookId", "==", bookId).and("unitId", "==", unitId)));
	}

	private static String readText(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads stays intact.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// A read error gives "" rather than null.
			return "";
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
