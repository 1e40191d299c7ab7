package com.milarix.uiengine.utils;

import com.milarix.uiengine.widgets.textlabels.TextField;

/**
 * Hands the text typed on the soft keyboard to the text field attached to the IME.
 */
public final class TextInputDispatcher {

	private static TextInputDispatcher instance;

	private TextField target;

	public static TextInputDispatcher getInstance() {
		if (instance == null) {
			instance = new TextInputDispatcher();
		}
		return instance;
	}

	/** Typed text goes to field from now on. */
	public void attach(TextField field) {
		target = field;
	}

	/** Typed text stops going to field, if it went there. */
	public void detach(TextField field) {
		if (target == field) {
			target = null;
		}
	}

	/** The text of the attached field; empty when none is attached. */
	public String getText() {
		return target != null ? target.getString() : "";
	}

	public void insertText(String text) {
		if (target != null) {
			target.insertText(text);
		}
	}

	public void deleteBackward() {
		if (target != null) {
			target.deleteBackward();
		}
	}
}
