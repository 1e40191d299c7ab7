/*
 * Processes the open and close keyboard messages posted by UIAndroidActivity, working on that
 * activity's hidden text field. Opening reloads the field with the dispatcher's text while the
 * text watcher is detached, then shows the soft keyboard; closing detaches the watcher, hides the
 * keyboard and returns focus to the GL view.
 */
package com.milarix.uiengine.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.ref.WeakReference;

/**
 * Handler for process IME event of a Activity
 * 
 */
public final class UIAndroidIMEHandler extends Handler {

    public static final int HANDLER_OPEN_IME_KEYBOARD = 0;
    public static final int HANDLER_CLOSE_IME_KEYBOARD = 1;

    /**
     * Weak so pending messages do not keep a finished activity alive; messages arriving after it
     * is collected are ignored.
     */
    private WeakReference<UIAndroidActivity> activityRef;

    public UIAndroidIMEHandler(UIAndroidActivity activity) {
        activityRef = new WeakReference<UIAndroidActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        UIAndroidActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            case HANDLER_OPEN_IME_KEYBOARD:
                // The keyboard opens only if the field exists and accepts focus.
                if (activity.mAndroidEditText != null && activity.mAndroidEditText.requestFocus()) {
                    final String message = (String) msg.obj;

                    final UIAndroidEditText mAndroidEditText = activity.mAndroidEditText;
                    final UIAndroidTextInputWraper mAndroidTextInputWraper = activity.mAndroidTextInputWraper;

                    // Detaching the watcher first keeps the reset and reload out of the change
                    // stream, so text already held by the engine is not inserted again.
                    mAndroidEditText.removeTextChangedListener(mAndroidTextInputWraper);
                    mAndroidEditText.setText("");
                    mAndroidEditText.append(message);
                    // The wrapper needs this text to delete it in full-screen mode.
                    mAndroidTextInputWraper.setOriginText(message);
                    mAndroidEditText.addTextChangedListener(mAndroidTextInputWraper);

                    final InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mAndroidEditText, 0);
                }
                break;

            case HANDLER_CLOSE_IME_KEYBOARD:
                if (activity.mAndroidEditText != null) {
                    final UIAndroidEditText mAndroidEditText = activity.mAndroidEditText;

                    // Later edits are no longer forwarded once the keyboard is closed.
                    mAndroidEditText.removeTextChangedListener(activity.mAndroidTextInputWraper);

                    final InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mAndroidEditText.getWindowToken(), 0);

                    ((AndroidGraphics) Gdx.graphics).getView().requestFocus();
                }
                break;

            default:
                break;
        }
    }
}
