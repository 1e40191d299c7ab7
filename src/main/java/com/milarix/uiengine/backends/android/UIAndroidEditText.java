package com.milarix.uiengine.backends.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Custom EditText of support backkey.
 * 
 */
public class UIAndroidEditText extends EditText {

    public UIAndroidEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UIAndroidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIAndroidEditText(Context context) {
        super(context);
    }

    /*
     * Draws nothing, so the text field stays invisible.
     */
    @Override
    public void draw(Canvas canvas) {

    }

    /*
     * The back key hands the focus back to the GL view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default handling runs first, and the key is then always reported as consumed.
        super.onKeyDown(keyCode, event);

        // Focus returns to the GL view so later key events reach the engine.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((AndroidGraphics) Gdx.graphics).getView().requestFocus();
        }

        return true;
    }
}
