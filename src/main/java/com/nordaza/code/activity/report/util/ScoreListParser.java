/*
 * Static helper, never instantiated, that decodes the text as Base64 without line wrapping and
 * reads one object from an ObjectInputStream over the bytes.
 */
package com.nordaza.code.activity.report.util;

import android.util.Base64;

import com.nordaza.code.model.entity.ScoreEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * Reads a list of ScoreEntity from one preference string (pref TEXT_READ_COUNT): the list as a
 * serialized Java object, Base64-encoded.
 */
public class ScoreListParser {

	private ScoreListParser() {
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
			// The cast checks only that the object is a List; element types are not checked until
			// the elements are used.
			return (List<ScoreEntity>) in.readObject();
		} finally {
			in.close();
		}
	}
}
