/*
 * Row of the practice_question table keyed by int id, holding question and answer strings and a
 * sentenceId; it implements Serializable directly instead of extending BaseModel.
 */
package com.nordaza.code.model.XML;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;

import java.io.Serializable;

/**
 * 练习的题目.
 */
@Table(name = "practice_question")
public class PracticeQuestionXML implements Serializable {
	@Column(name = "id", isId = true)
	public int id = 0;
	@Column(name = "sentenceId")
	public int sentenceId = 0;
	@Column(name = "question")
	public String question = "";
	@Column(name = "answer")
	public String answer = "";

	public PracticeQuestionXML() {
	}
}
