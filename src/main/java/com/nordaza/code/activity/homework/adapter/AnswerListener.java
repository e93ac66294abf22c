/*
 * Callbacks that report, by question index, when an answer changes or is cleared.
 */
package com.nordaza.code.activity.homework.adapter;

/**
 * 问题的回答监听器
 */
public interface  AnswerListener {
	public void onAnswerChanged(int questionIndex);
	public void onAnswerCleared(int questionIndex);
}
