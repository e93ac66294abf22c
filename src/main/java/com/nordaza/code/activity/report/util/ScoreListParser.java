package com.nordaza.code.activity.report.util;

import android.util.Base64;

import com.nordaza.code.model.entity.ScoreEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of ScoreEntity in one preference string (pref TEXT_READ_COUNT): the list as a
 * serialized Java object, Base64-encoded.
 */
public class ScoreListParser {

	private ScoreListParser() {
	}

	public static String serialize(List<ScoreEntity> list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new ArrayList<ScoreEntity>(list));
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	@SuppressWarnings("unchecked")
	public static List<ScoreEntity> deserialize(String text) throws IOException, ClassNotFoundException {
		byte[] bytes;
		try {
			bytes = Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException("not Base64: " + text, e);
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return (List<ScoreEntity>) in.readObject();
		} finally {
			in.close();
		}
	}
}
