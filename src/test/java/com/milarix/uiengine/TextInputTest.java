package com.milarix.uiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.widgets.textlabels.TextField;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text typed on the soft keyboard goes through the IME edit text to the attached text field. */
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {

	private GLThreadDriver gl;
	private TextField field;

	@After
	public void stop() {
		gl.stop();
	}

	@Test
	public void typedTextReachesTheAttachedField() {
		gl = new GLThreadDriver(() -> {
			TouchLayer scene = new TouchLayer();
			field = new TextField("", "sans-serif", 24);
			scene.addChild(field);
			return scene;
		});
		gl.frame();
		float emptyWidth = field.getWidth();
		field.attachToIME();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gl.activity.getEditText().hasFocus());

		InputConnection keyboard = gl.activity.getEditText().onCreateInputConnection(new EditorInfo());
		keyboard.commitText("hello", 1);
		gl.frame();
		assertEquals("hello", field.getString());
		assertTrue(field.getWidth() > emptyWidth);

		keyboard.deleteSurroundingText(1, 0);
		gl.frame();
		assertEquals("hell", field.getString());

		// A new line ends the input: the field lets go of the keyboard.
		keyboard.commitText("o\n", 1);
		gl.frame();
		keyboard.commitText("!", 1);
		gl.frame();
		assertEquals("hello", field.getString());
	}
}
