/*
 * Keeps a question and its answer as strings in one preferences file, under keys qs and nwr. Each
 * setter updates both the in-memory value and the file. PhenomenaManager stores both values from
 * the install referrer, and its start refuses to begin while the answer is null or empty.
 */
package com.beltaren.ghostinphone.core;

import android.content.Context;

import com.belmerel.tools.prefs.PreferenceHelper;

/**
 * Caches the question (qs) and the answer (nwr) from PREFS_QUESTION_FILE in memory after their
 * first read.
 */
public class QuestionStore {

	private static QuestionStore instance;

	public static QuestionStore getInstance() {
		if (instance == null) {
			instance = new QuestionStore();
		}
		return instance;
	}

	private String question;
	private String answer;


	public String getQuestion(Context context) {
		// Null marks a value as not yet read, so a value that is stored as missing or cleared is
		// read again from the file on every call.
		if (question == null) {
			question = PreferenceHelper.readPreference(context,
					PREFS_QUESTION_FILE, "qs");
		}
		return question;
	}

	public void setQuestion(Context context, String question) {
		this.question = question;
		PreferenceHelper.writePreference(context, PREFS_QUESTION_FILE, "qs", question);
	}

	public String getAnswer(Context context) {
		if (answer == null) {
			answer = PreferenceHelper.readPreference(context,
					PREFS_QUESTION_FILE, "nwr");
		}
		return answer;
	}

	public void setAnswer(Context context, String answer) {
		this.answer = answer;
		PreferenceHelper.writePreference(context, PREFS_QUESTION_FILE, "nwr", answer);
	}

	/**
	 * Resets both cached fields to null as well, so the next getter call reads the file again.
	 */
	public void clearAll(Context context) {
		setAnswer(context, null);
		setQuestion(context, null);
	}

	private static final String PREFS_QUESTION_FILE= "PREFERENCES_QUESTION_FILE";
}
