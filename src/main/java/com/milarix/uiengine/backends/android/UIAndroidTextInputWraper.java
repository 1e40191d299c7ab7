/*
 * Turns edits in the hidden Android text field into insert and delete calls on the engine's text
 * input dispatcher, posting each call to the libGDX thread. In the normal keyboard mode it
 * compares the text before and after each change; in full-screen mode it waits for the editor
 * action and replaces the whole original text with the field's content plus a newline. The IME
 * handler sets the original text and attaches this watcher when the keyboard opens.
 */
package com.milarix.uiengine.backends.android;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.milarix.uiengine.utils.TextInputDispatcher;

import java.lang.ref.WeakReference;

/**
 * Wrapper of TextWatcher, that check the editText change, go to an InputDispatcher
 *
 */
public class UIAndroidTextInputWraper implements TextWatcher, TextView.OnEditorActionListener {
    private WeakReference<UIAndroidActivity> activityRef;
    /**
     * Set in beforeTextChanged, which Android calls before each afterTextChanged.
     */
    private String previousText;
    /** used for full screen edittext */
    private String originText;

    public UIAndroidTextInputWraper(UIAndroidActivity activity) {
        activityRef = new WeakReference<UIAndroidActivity>(activity);
    }

    private boolean isFullscreen(UIAndroidActivity activity) {
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isFullscreenMode();
    }

    @Override
    public void afterTextChanged(Editable s) {
        UIAndroidActivity activity = activityRef.get();
        if (activity == null || isFullscreen(activity))
            return;
        // Compares lengths only and treats anything past the old length as new text: "abc" to "a"
        // posts two deletes, "ab" to "abcd" inserts "cd", and an equal length posts nothing.
        int nModified = s.length() - previousText.length();

        if (nModified <= 0) {
            for (int i = nModified; i < 0; i++) {
                // One runnable per removed character, each run later on the libGDX thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        TextInputDispatcher.getInstance().deleteBackward();
                    }
                });
            }

            return;
        }

        final String text = s.subSequence(previousText.length(), s.length()).toString();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                TextInputDispatcher.getInstance().insertText(text);
            }
        });

    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        UIAndroidActivity activity = activityRef.get();
        if (activity == null)
            return false;
        /** Delegate to insert '\n' into our edittext. */
        if (activity.mAndroidEditText == textView && isFullscreen(activity)) {
            // Deletes as many characters as the original text had, then inserts the field's full
            // text: with origin "hi" and field "hello", two deletes are followed by "hello" plus a
            // newline; setOriginText must have been called first.
            String text;

            /* delete the original text */
            for (int i = originText.length(); i > 0; i--) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        TextInputDispatcher.getInstance().deleteBackward();
                    }
                });
            }
            text = textView.getText().toString();
            // An empty field still sends a single newline.
            if (text.compareTo("") == 0)
                text = "\n";
            if ('\n' != text.charAt(text.length() - 1)) {
                text += '\n';
            }
            final String fText = text;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    TextInputDispatcher.getInstance().insertText(fText);
                }
            });
        }

        /* The done action hands the focus back to the GL view. */
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            
            ((AndroidGraphics) Gdx.graphics).getView().requestFocus();
        }


        // Returning false leaves the event unconsumed, so the field's default action handling
        // still runs.
        return false;
    }
}
