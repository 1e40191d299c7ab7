package com.milarix.uiengine.actions.grid;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.Grid3DAction;
import com.milarix.uiengine.nodes.Node;

/**
 * Moves all grid points toward the specified location, never past it.
 */
public class MoveToward extends Grid3DAction {
    /**
     * targetPoint is the point every vertex heads for. maxRadius is the step length at t = 1 and is
     * reset to 0 only by init.
     */
    protected final Vector2 targetPoint = new Vector2();
    protected float maxRadius;

    public static MoveToward create(float duration, int gridWidth, int gridHeight, float x, float y) {
        MoveToward action = obtain(MoveToward.class);
        action.init(duration, gridWidth, gridHeight, x, y);
        return action;
    }

    @Override
    public void startWithTarget(Node target) {
        super.startWithTarget(target);
        // Both pooled vectors are freed at the end. maxRadius keeps the largest value from targetPoint
        // against the four node corners; it is not reset here, so a restart never lowers it.
        final Vector2 v1 = Pools.obtain(Vector2.class);
        final Vector2 v2 = Pools.obtain(Vector2.class);
        // Calculate the maximum radius
        maxRadius = Math.max(maxRadius, v1.set(targetPoint).dst(v2.set(0, 0)));
        maxRadius = Math.max(maxRadius, v1.set(targetPoint).dst(v2.set(startTarget.getWidth(), 0)));
        maxRadius = Math.max(maxRadius, v1.set(targetPoint).dst(v2.set(startTarget.getWidth(), startTarget.getHeight())));
        maxRadius = Math.max(maxRadius, v1.set(targetPoint).dst(v2.set(0, startTarget.getHeight())));
        Pools.free(v1);
        Pools.free(v2);
    }

    @Override
    public void update(float t) {
        Vector3 tempVec3 = tempVector3;
        final Vector2 pos = targetPoint;
        // Scaling (dx, dy) by maxRadius / v moves each vertex t * maxRadius toward targetPoint. With
        // maxRadius 100 and t 0.3, a vertex 50 away moves 30; at t 0.5 it reaches the target.
        for (int i = 0; i <= gridWidth; ++i) {
            for (int j = 0; j <= gridHeight; ++j) {
                getVertex(i, j, tempVec3);

                final float dx = Math.abs(tempVec3.x - pos.x);
                final float dy = Math.abs(tempVec3.y - pos.y);
                final float v = (float) Math.sqrt(dx * dx + dy * dy);
                // A vertex already on targetPoint is left alone, which also keeps v out of the
                // division.
                if (v > 0) {
                    final float vr = maxRadius / v;
                    final float deltaX = dx * t * vr;
                    final float deltaY = dy * t * vr;

                    // Each axis is clamped at targetPoint, so a longer step stops at the target rather
                    // than passing it.
                    if (tempVec3.x < pos.x) {
                        tempVec3.x += deltaX;
                        tempVec3.x = Math.min(pos.x, tempVec3.x); // Bind
                    } else {
                        tempVec3.x -= deltaX;
                        tempVec3.x = Math.max(pos.x, tempVec3.x); // Bind
                    }

                    if (tempVec3.y < pos.y) {
                        tempVec3.y += deltaY;
                        tempVec3.y = Math.min(pos.y, tempVec3.y); // Bind
                    } else {
                        tempVec3.y -= deltaY;
                        tempVec3.y = Math.max(pos.y, tempVec3.y); // Bind
                    }
                }

                setVertex(i, j, tempVec3);
            }
        }

        super.update(t);
    }

    protected boolean init(float duration, int gridWidth, int gridHeight, float x, float y) {
        boolean bRet = super.init(duration, gridWidth, gridHeight);
        // The target is stored and maxRadius cleared only when the base init succeeds.
        if (bRet) {
            maxRadius = 0f;
            targetPoint.set(x, y);
        }

        return bRet;
    }

    @Override
    public Action copy() {
        return MoveToward.create(duration, gridWidth, gridHeight, targetPoint.x, targetPoint.y);
    }
}
