/*
 * Row of the practice_sentence table keyed by int id, with int unitId and courseId, a text and an
 * mp3 string; strings default to empty and ints to 0.
 */
package com.nordaza.code.model.XML;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;

import java.io.Serializable;

/**
 * 练习的句子.
 */
@Table(name = "practice_sentence")
public class PracticeSentenceXML implements Serializable {
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "unitId")
	public int unitId = 0;
	@Column(name = "courseId")
	public int courseId = 0;
	@Column(name = "text")
	public String text = "";
	@Column(name = "mp3")
	public String mp3 = "";

	public PracticeSentenceXML() {
	}
}
