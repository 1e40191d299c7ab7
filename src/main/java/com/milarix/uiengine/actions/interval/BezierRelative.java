package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.math.Bezier.ControlPoints;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * Bezier move whose working control points are computed from the given ones and the start position
 * when the action starts.
 * <p><strong>This action doesn't support reverse.</strong></p>
 */
public class BezierRelative extends BezierMove {
    /**
     * The control points as given. config is rebuilt from them and the start position on every
     * start.
     */
    protected ControlPoints relativeConfig;

    /**
     * Creates the action with a duration and bezier control points.
     *
     * @param duration The duration
     * @param config The bezier control points.
     * @return A BezierRelative object.
     */
    public static BezierRelative createRelative(float duration, ControlPoints config) {
        BezierRelative action = obtain(BezierRelative.class);
        action.init(duration, config);
        return action;
    }

    @Override
    public void startWithTarget(Node target) {
        // This must run first, because it fills startPos, which the working points are built from.
        // A fresh ControlPoints on each start leaves relativeConfig untouched, so a restart
        // follows the new start position.
        super.startWithTarget(target);

        // Build the working control points from the start position.
        config = new ControlPoints();
        config.p0.set(relativeConfig.p0).sub(startPos);
        config.p1.set(relativeConfig.p1).sub(startPos);
        config.p2.set(relativeConfig.p2).sub(startPos);
    }

    @Override
    protected boolean init(float duration, ControlPoints config) {
        // Stores only relativeConfig; config stays unset until the action starts.
        if (initWithDuration(duration)) {
            this.relativeConfig = config;
            facingX = Integer.MAX_VALUE;
            facingY = Integer.MAX_VALUE;
            return true;
        }

        return false;
    }

    @Override
    public Action copy() {
        BezierRelative action = BezierRelative.createRelative(duration, relativeConfig);
        action.setTangentMode(tangent, tangentOffset);
        action.setRotationOffset(rotationOffset);
        action.setFacingPoint(facingX, facingY);
        return action;
    }

    @Override
    protected void recycle() {
        relativeConfig = null;

        super.recycle();
    }

    @Override
    public Action reverse() {
        throw new EngineException("Reverse() not supported in BezierTo");
    }
}
