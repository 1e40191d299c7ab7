/*
 * Instant action that hides the start target on update and then runs the base update; reverse
 * yields a Show and copy yields another Hide.
 */
package com.milarix.uiengine.actions.instant;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.InstantAction;

/**
 * Hide the node.
 */
public class Hide extends InstantAction {
    public static Hide create() {
        return obtain(Hide.class);
    }

    @Override
    public void update(float t) {
        startTarget.setVisible(false);
        super.update(t);
    }

    @Override
    public Action copy() {
        return Hide.create();
    }

    @Override
    public Action reverse() {
        return Show.create();
    }
}
