package com.milarix.uiengine.backends;

/**
 * Interface of input keyboard.
 * 
 */
public interface IMEKeyboard {
    /**
     * Set the state of IME Keyboard.
     * 
     * @param visible Visible means open the soft input panel, otherwise close the soft input panel.
     */
    public void setIMEKeyboardState(boolean visible);
}
