/*
 * Hosts the libGDX application on Android and owns the hidden text field, the text watcher and the
 * message handler that together drive the soft keyboard. onCreate builds the watcher before the
 * handler and records this activity in the helper; addEditText must then attach the field before
 * keyboard requests take effect. setIMEKeyboardState does not touch views directly: it posts a
 * message to the handler, which opens or closes the keyboard.
 */
package com.milarix.uiengine.backends.android;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.milarix.uiengine.backends.IMEKeyboard;
import com.milarix.uiengine.utils.TextInputDispatcher;

/**
 * Wrap of AndroidApplication, send some control message to it.
 *
 */
public class UIAndroidActivity extends AndroidApplication implements IMEKeyboard {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the handler and before addEditText, which registers it as the field's
        // editor-action listener.
        mAndroidTextInputWraper = new UIAndroidTextInputWraper(this);

        mAndroidIMEHandler = new UIAndroidIMEHandler(this);

        // Stores this activity for the UI-thread and startActivity helpers, and its application
        // for getContext.
        UIAndroidHelper.initWithContext(this);
        UIAndroidHelper.initWithApplicationContext(this);
    }
    /**
     * Requests an RGBA8888 surface with a 24-bit depth buffer and 2 multisample samples, with
     * accelerometer and compass off.
     */
    public View initializeGLSurfaceViewForLauncher(ApplicationListener listener) {
    	AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // libGDX 1.12 always runs on GL ES 2.0 and takes textures of any size.
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;
        config.depth = 24;
        config.numSamples = 2;
        config.useAccelerometer = false;
        config.useCompass = false;
        // The returned view is cast to GLSurfaceView, then placed on top with a transparent pixel
        // format so views behind it show through transparent pixels.
        View ret = initializeForView (listener, config);
        
        ((GLSurfaceView)ret).setZOrderOnTop(true);
        ((GLSurfaceView)ret).getHolder().setFormat ( PixelFormat.TRANSPARENT);
        
        return ret;
    }
    public void addEditText(ViewGroup viewParent) {
        // Creates the field only once; later calls keep the first field and its parent.
        if (mAndroidEditText == null) {
            ViewGroup layout = viewParent;

            /* Fall back to the content view when no parent is given. */
            if (layout == null) {
                layout = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            }

            ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mAndroidEditText = new UIAndroidEditText(this);
            mAndroidEditText.setLayoutParams(frameLayoutParams);

            // The field spans the full width and wraps its height; its draw override keeps it
            // invisible.
            layout.addView(mAndroidEditText);

            if (mAndroidTextInputWraper != null) {
                mAndroidEditText.setOnEditorActionListener(mAndroidTextInputWraper);
            }
        }
    }

    public UIAndroidEditText getEditText() {
        return mAndroidEditText;
    }

    public UIAndroidIMEHandler getIMEHandler() {
        return mAndroidIMEHandler;
    }

    public UIAndroidTextInputWraper getTextInputWraper() {
        return mAndroidTextInputWraper;
    }

    /* Soft input panel. */
    protected UIAndroidEditText mAndroidEditText;
    protected UIAndroidTextInputWraper mAndroidTextInputWraper;

    protected UIAndroidIMEHandler mAndroidIMEHandler;

    @Override
    public void setIMEKeyboardState(boolean visible) {
        Message keyboardMsg = new Message();
        if (visible) {
            keyboardMsg.what = UIAndroidIMEHandler.HANDLER_OPEN_IME_KEYBOARD;

            /* Pass the current text of the input box along with the message. */
        	String content = TextInputDispatcher.getInstance().getText();
            keyboardMsg.obj = content;
        } else {
            keyboardMsg.what = UIAndroidIMEHandler.HANDLER_CLOSE_IME_KEYBOARD;
        }

        // The handler was created in onCreate, so it handles this message on the main thread's
        // looper, where views may be changed.
        mAndroidIMEHandler.sendMessage(keyboardMsg);
    }
}
