package com.milarix.uiengine.actions.grid;

import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.Grid3DAction;

/**
 * Simulate a page turn in 3D.
 */
public class PageTurn3D extends Grid3DAction {
    /**
     * Creates the action with the grid size and the duration.
     *
     * @param duration The animation duration in seconds.
     * @param gridWidth The width of the grid.
     * @param gridHeight The height of the grid.
     * @return A PageTurn3D object.
     */
    public static PageTurn3D create(float duration, int gridWidth, int gridHeight) {
        PageTurn3D action = obtain(PageTurn3D.class);
        action.init(duration, gridWidth, gridHeight);
        return action;
    }

    @Override
    public void update(float time) {
        // Bends the grid around a cone whose apex height ay sits below the node. theta falls from
        // pi/2 at time 0 to 0 at time 1 as the square root of time, so at time 0.25 it is already
        // pi/4.
        float tt, theta, sinTheta, cosTheta, rad, px, py, r;

        // ay stays at -100 until time 0.25, then sinks quadratically: at time 1, tt is 0.75 and ay
        // is -100 - 281.25 = -381.25.
        tt = Math.max(0, time - 0.25f);
        float deltaAy = (-tt * tt * 500);
        float ay = -100 + deltaAy;
        theta = (float) (-Math.PI / 2) * (float) Math.sqrt(time) + (float) (Math.PI / 2);
        sinTheta = (float) Math.sin(theta);
        cosTheta = (float) Math.cos(theta);

        Vector3 tempVec3 = tempVector3;
        for (int i = 0; i <= gridWidth; ++i) {
            for (int j = 0; j <= gridHeight; ++j) {
                // Get original vertex position
                getVertex(i, j, tempVec3);

                px = tempVec3.x;
                py = tempVec3.y;

                r = (float) Math.sqrt(px * px + (py - ay) * (py - ay));
                rad = r * sinTheta;
                // theta is reused from here as the per-vertex angle; past pi, the vertex x is
                // pinned to 0.
                theta = (float) Math.asin(px / r) / sinTheta;
                final float cosBeta = (float) Math.cos(theta);
                if (theta <= Math.PI) {
                    tempVec3.x = (float) (rad * Math.sin(theta));
                } else {
                    tempVec3.x = 0;
                }
                tempVec3.y = r + ay - (1 - cosBeta) * rad * sinTheta;
                tempVec3.z = (1 - cosBeta) * rad * cosTheta / 7;
                if (tempVec3.z < 0.5) {
                    tempVec3.z = 0.5f;
                }

                // Set new coords
                setVertex(i, j, tempVec3);
            }
        }

        super.update(time);
    }

    @Override
    public Action copy() {
        return PageTurn3D.create(duration, gridWidth, gridHeight);
    }
}
