/*
 * Counterpart of Hide: on update the target is made visible before the base update runs, reverse
 * yields a Hide, and copy yields another Show.
 */
package com.milarix.uiengine.actions.instant;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.InstantAction;

/**
 * Show the node.
 */
public class Show extends InstantAction {
    public static Show create() {
        return obtain(Show.class);
    }

    @Override
    public void update(float t) {
        startTarget.setVisible(true);
        super.update(t);
    }

    @Override
    public Action copy() {
        return Show.create();
    }

    @Override
    public Action reverse() {
        return Hide.create();
    }
}
