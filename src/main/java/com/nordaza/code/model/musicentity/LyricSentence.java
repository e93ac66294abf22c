/*
 * Reads an LRC lyric file line by line, turning each run of leading time tags into one sentence
 * per tag carrying the text after the run. The sentences are returned sorted by start time.
 */
package com.nordaza.code.model.musicentity;

import com.nordaza.code.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一句歌词: its start time in the track (ms) and its text.
 */
public class LyricSentence {
	/** [mm:ss], [mm:ss.x], [mm:ss.xx] or [mm:ss.xxx]; a line may carry several. */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

	private long startTime;
	private String content;

	public LyricSentence(long startTime, String content) {
		this.startTime = startTime;
		this.content = content;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The timed lines of an LRC file, in time order. Tag lines such as [ti:..] and untimed lines
	 * are skipped; a missing or unreadable file gives an empty list.
	 */
	public static List<LyricSentence> parse(String lrcPath) {
		List<LyricSentence> list = new ArrayList<LyricSentence>();
		File file = new File(lrcPath);
		if (!file.isFile()) {
			return list;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher matcher = TIME_TAG.matcher(line);
				List<Long> times = new ArrayList<Long>();
				int end = 0;
				// Only tags that follow each other from the start of the line count:
				// "[00:12.50][01:02]Hi" gives 12500 and 62000, both with text "Hi". A line whose
				// first tag is not at position 0, or a tag such as [ti:..], leaves end at 0 and
				// adds no time.
				while (matcher.find() && matcher.start() == end) {
					String fraction = matcher.group(3) == null ? "0" : matcher.group(3);
					// ".5" is half a second, ".50" too, ".500" as well.
					long millis = Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
					// Example: [01:02.5] gives 60000 + 2000 + 500 = 62500.
					times.add(Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000 + millis);
					end = matcher.end();
				}
				// A timed line with no text still yields sentences, with empty content.
				String text = line.substring(end).trim();
				for (Long time : times) {
					list.add(new LyricSentence(time, text));
				}
			}
		} catch (Exception e) {
			// A read error keeps the sentences read so far; they are still sorted and returned.
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(reader);
		}
		// Collections.sort is stable, so sentences with the same time keep their file order.
		Collections.sort(list, new Comparator<LyricSentence>() {
			@Override
			public int compare(LyricSentence a, LyricSentence b) {
				return a.startTime < b.startTime ? -1 : a.startTime == b.startTime ? 0 : 1;
			}
		});
		return list;
	}
}
