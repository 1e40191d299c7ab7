package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;

/**
 * Do nothing. You may use this as a custom action.
 */
public class NoOpAction extends Action {

    /**
     * Ignores dt, so each step does nothing; copy and reverse are fresh pooled instances.
     */
    @Override
    public void step(float dt) {
        // Do nothing.
    }

    @Override
    public Action copy() {
        return obtain(NoOpAction.class);
    }

    @Override
    public Action reverse() {
        return obtain(NoOpAction.class);
    }
}
