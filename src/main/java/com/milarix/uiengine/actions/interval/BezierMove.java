package com.milarix.uiengine.actions.interval;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.math.Bezier;
import com.milarix.uiengine.math.Bezier.ControlPoints;
import com.milarix.uiengine.nodes.Node;

/**
 * The bezier move action, which moves a node from its current place along the bezier control points.
 */
public class BezierMove extends IntervalAction {
    /**
     * Shared by every instance, so it is valid only inside one update call.
     */
    protected static final Vector2 tempVector = new Vector2();

    protected Bezier.ControlPoints config;

    /**
     * While tangent is true the node faces its direction of travel, and the facing point and
     * rotationOffset are ignored.
     */
    protected boolean tangent;
    /** The tangent offset in degrees. */
    protected float tangentOffset;
    /** The point the node faces while moving. */
    protected float facingX;
    /**
     * When both facing coordinates hold Integer.MAX_VALUE, as init sets them, there is no facing
     * point.
     */
    protected float facingY;
    /** Rotation offset degrees. */
    protected float rotationOffset;

    /**
     * startPos is the origin the curve offsets are added to; lastPos is the position this action
     * last set.
     */
    protected final Vector2 startPos = new Vector2();
    protected final Vector2 lastPos = new Vector2();

    /**
     * Creates the action with a duration and bezier control points.
     *
     * @param duration The duration
     * @param config The bezier control points.
     * @return A BezierMove object.
     */
    public static BezierMove create(float duration, ControlPoints config) {
        BezierMove action = obtain(BezierMove.class);
        action.init(duration, config);
        return action;
    }

    /**
     * Set the object to the direction facing to the given point.
     *
     * @param x
     * @param y
     */
    public void setFacingPoint(float x, float y) {
        facingX = x;
        facingY = y;
    }

    @Override
    public void startWithTarget(Node target) {
        super.startWithTarget(target);
        target.getPosition(startPos);
        lastPos.set(startPos);
    }

    /**
     * Enable tangent mode, the node will face the direction while moving, follow the tangent.
     *
     * @param enable true to enable tangent mode
     * @param offset The rotation offset in degrees
     */
    public void setTangentMode(boolean enable, float offset) {
        this.tangent = enable;
        this.tangentOffset = offset;
    }

    @Override
    public void update(float time) {
        if (startTarget != null) {
            final float x1 = config.p0.x;
            final float x2 = config.p1.x;
            final float x3 = config.p2.x;
            final float y1 = config.p0.y;
            final float y2 = config.p1.y;
            final float y3 = config.p2.y;

            // The curve is evaluated with 0 as its first point, so x and y are offsets from
            // startPos.
            final float x = Bezier.cubicBezier(0, x1, x2, x3, time);
            final float y = Bezier.cubicBezier(0, y1, y2, y3, time);

            // With sEnabled set, any move made to the node by others since the last update is
            // added to startPos. A node pushed 5 units right keeps following the curve 5 units
            // further right.
            if (sEnabled) {
                final float dx = startTarget.getX() - lastPos.x;
                final float dy = startTarget.getY() - lastPos.y;
                final Vector2 startPos = this.startPos;
                startPos.x += dx;
                startPos.y += dy;
                final float nx = startPos.x + x;
                final float ny = startPos.y + y;
                startTarget.setPosition(nx, ny);
                lastPos.x = nx;
                lastPos.y = ny;
            } else {
                startTarget.setPosition(startPos.x + x, startPos.y + y);
            }

            // Perform tangent mode change for the object.
            if (tangent) {
                // The heading comes from a second sample taken 0.016 later in time; the angle is
                // negated before tangentOffset is added.
                final float UNIT_TIME = 0.016f;
                float nextTime = time + UNIT_TIME;
                float nx = Bezier.cubicBezier(0, x1, x2, x3, nextTime);
                float ny = Bezier.cubicBezier(0, y1, y2, y3, nextTime);
                final float angle = tempVector.set(nx, ny).sub(x, y).angle();
                startTarget.setRotation(-angle + tangentOffset);
            } else if (facingX != Integer.MAX_VALUE && facingY != Integer.MAX_VALUE) {
                // The angle is measured from the node's origin in world space, so the facing point
                // is in world coordinates.
                tempVector.set(startTarget.getOriginX(), startTarget.getOriginY());
                startTarget.convertToWorldSpace(tempVector);
                tempVector.x = facingX - tempVector.x;
                tempVector.y = facingY - tempVector.y;
                final float angle = tempVector.angle();
                startTarget.setRotation(-angle + rotationOffset);
            }
        }

        super.update(time);
    }

    protected boolean init(float duration, ControlPoints config) {
        if (initWithDuration(duration)) {
            this.config = config;
            facingX = Integer.MAX_VALUE;
            facingY = Integer.MAX_VALUE;
            return true;
        }

        return false;
    }

    /**
     * Set the rotation degrees offset. Note that tangent mode will override this value.
     *
     * @param rotationOffset
     * @see #setFacingPoint(float, float)
     * @see #setTangentMode(boolean, float)
     */
    public void setRotationOffset(float rotationOffset) {
        // Read only in the facing-point branch of update, so this has no effect unless a facing
        // point is set and tangent mode is off.
        this.rotationOffset = rotationOffset;
    }

    @Override
    public Action copy() {
        BezierMove action = BezierMove.create(duration, config);
        action.setTangentMode(tangent, tangentOffset);
        action.setRotationOffset(rotationOffset);
        action.setFacingPoint(facingX, facingY);
        return action;
    }

    @Override
    protected void recycle() {
        config = null;

        super.recycle();
    }

    @Override
    public Action reverse() {
        final ControlPoints config = new ControlPoints();
        // The last control point is negated and the tangent offset becomes 180 minus the old one;
        // the facing point and rotation offset carry over.
        config.p0.set(this.config.p1).sub(this.config.p2);
        config.p1.set(this.config.p0).sub(this.config.p2);
        config.p2.set(-this.config.p2.x, -this.config.p2.y);
        BezierMove action = BezierMove.create(duration, config);
        action.setTangentMode(tangent, 180f - tangentOffset);
        action.setRotationOffset(rotationOffset);
        action.setFacingPoint(facingX, facingY);
        return action;
    }
}
