package com.milarix.uiengine.actions.instant;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.Callback;
import com.milarix.uiengine.actions.base.InstantAction;

/**
 * Calls a function or runs a {@link Runnable} when the action is updated.
 */
public class CallFunc extends InstantAction {
    /** The handler callback */
    protected Callback handler;
    /** The data for the callback */
    protected Object handlerData;
    /** Use runnable instead of {@link #handler} and {@link #handlerData} */
    protected Runnable runnable;

    /**
     * Creates the action with a function.
     *
     * @param handler The callback.
     * @param handlerData The data for the callback.
     * @return A {@link CallFunc} object.
     * @see #setHandler(Callback, Object)
     */
    public static CallFunc create(Callback handler, Object handlerData) {
        CallFunc action = obtain(CallFunc.class);
        action.setHandler(handler, handlerData);
        return action;
    }

    /**
     * Creates the action with a Runnable to execute.
     *
     * @param runnable The runnable to execute.
     * @return A {@link CallFunc} object.
     * @see #setRunnable(Runnable)
     */
    public static CallFunc create(Runnable runnable) {
        CallFunc action = obtain(CallFunc.class);
        action.setRunnable(runnable);
        return action;
    }

    @Override
    public void update(float t) {
        // The runnable wins over the handler; with neither set, only the base update runs. Each
        // setter clears the other mode, so through them only one mode is ever set.
        if (runnable != null) {
            runnable.run();
        } else if (handler != null) {
            handler.call(startTarget, handlerData);
        }

        super.update(t);
    }

    /**
     * Initializes the action with a function.<br>
     * The specified function will be called with the target and the data.
     *
     * @param handler The callback.
     * @param handlerData The data for the callback.
     * @return Always true.
     */
    protected boolean setHandler(Callback handler, Object handlerData) {
        runnable = null;
        this.handler = handler;
        this.handlerData = handlerData;

        return true;
    }

    /**
     * Initializes the action with a {@link Runnable}.<br>
     * The specified runnable will be executed.
     *
     * @param runnable The runnable to execute
     * @return Always true.
     */
    protected boolean setRunnable(Runnable runnable) {
        this.runnable = runnable;
        this.handler = null;
        this.handlerData = null;

        return true;
    }

    @Override
    public Action copy() {
        // The copy shares the same Runnable, or the same handler and data, by reference.
        if (runnable != null) {
            return CallFunc.create(runnable);
        } else {
            return CallFunc.create(handler, handlerData);
        }
    }

    @Override
    protected void recycle() {
        // Dropping the references keeps a pooled instance from holding the callback and its data
        // until it is reused.
        runnable = null;
        handler = null;
        handlerData = null;

        super.recycle();
    }

    @Override
    public Action reverse() {
        // A call has no direction, so the reverse is a copy.
        return this.copy();
    }
}
