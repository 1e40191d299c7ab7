package com.milarix.uiengine.widgets.textlabels;

import android.content.Context;

import com.milarix.uiengine.backends.IMEKeyboard;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.utils.TextInputDispatcher;

/**
 * A label that takes the text typed on the soft keyboard while it is attached to the IME.
 */
public class TextField extends TextLabel {

	/**
	 * The boolean callbacks return true to refuse what is about to happen: drawing, attaching,
	 * detaching, inserting the text or deleting it.
	 */
	public interface TextFieldListener {
		public boolean onInterceptDraw(TextField layout);

		public boolean onTextFieldAttachToIME(TextField layout);

		public boolean onTextFieldDetachFromIME(TextField layout);

		public boolean onTextFieldInsertText(TextField layout, String insertText);

		public boolean onTextFieldDeleteBackward(TextField layout, String text);

		public void onTextFieldTextChanged(TextField layout);
	}

	protected TextFieldListener mListener;

	public TextField(String text, String fontName, float fontSize) {
		super(text, fontName, fontSize);
	}

	public void setListener(TextFieldListener listener) {
		mListener = listener;
	}

	public String getString() {
		return mText;
	}

	public void setString(String text) {
		setText(text);
	}

	/** Takes the typed text from now on and opens the soft keyboard. */
	public boolean attachToIME() {
		if (mListener != null && mListener.onTextFieldAttachToIME(this)) {
			return false;
		}
		TextInputDispatcher.getInstance().attach(this);
		setKeyboardState(true);
		return true;
	}

	/** Stops taking typed text and closes the soft keyboard. */
	public boolean detachFromIME() {
		if (mListener != null && mListener.onTextFieldDetachFromIME(this)) {
			return false;
		}
		TextInputDispatcher.getInstance().detach(this);
		setKeyboardState(false);
		return true;
	}

	private void setKeyboardState(boolean visible) {
		Context context = UIAndroidHelper.getActivityContext();
		if (context instanceof IMEKeyboard) {
			((IMEKeyboard) context).setIMEKeyboardState(visible);
		}
	}

	/** Appends the typed text; a new line ends the input. */
	public void insertText(String text) {
		int lineEnd = text.indexOf('\n');
		String insert = lineEnd < 0 ? text : text.substring(0, lineEnd);
		if (insert.length() > 0 && (mListener == null || !mListener.onTextFieldInsertText(this, insert))) {
			setText(mText + insert);
			if (mListener != null) {
				mListener.onTextFieldTextChanged(this);
			}
		}
		if (lineEnd >= 0) {
			detachFromIME();
		}
	}

	/** Deletes the last character. */
	public void deleteBackward() {
		int length = mText.length();
		if (length == 0 || (mListener != null && mListener.onTextFieldDeleteBackward(this, mText.substring(length - 1)))) {
			return;
		}
		setText(mText.substring(0, length - 1));
		if (mListener != null) {
			mListener.onTextFieldTextChanged(this);
		}
	}

	@Override
	public void onRender(SpriteBatch batch) {
		if (mListener == null || !mListener.onInterceptDraw(this)) {
			super.onRender(batch);
		}
	}
}
