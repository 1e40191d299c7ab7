/*
 * Pooled interval action that turns a node about the Z axis to an absolute angle through its
 * visual 3D transform, pivoting half the node's height up. The angle reached is stored in the
 * node's user data, so a following RotateAction on the same node starts from it instead of from
 * zero.
 */
package com.milarix.uiengine.widgets.pagectrol;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;

public class RotateAction extends IntervalAction {

	//! initial angle of the object
	private float startAngle;

	//! target angle of the object
	private float endAngle;

	public static RotateAction create(float duration, float angle) {
		RotateAction pRotateBy = obtain(RotateAction.class);
		pRotateBy.setAngles(duration, angle);
		return pRotateBy;
	}

	private boolean setAngles(float duration, float angle) {
		boolean bRet = false;
		if (super.initWithDuration(duration)) {
			this.endAngle = angle;

			bRet = true;
		}
		return bRet;
	}

	public RotateAction() {

	}

	@Override
	public Action copy() {
		return RotateAction.create(this.duration, this.endAngle);
	}

	@Override
	public void startWithTarget(Node aStartTarget) {

		super.startWithTarget(aStartTarget);

		Object userData = aStartTarget.getUserData();

		// User data that is not a Float counts as 0 degrees.
		if (userData != null && userData instanceof Float) {
			startAngle = (Float) userData;

		} else {
			startAngle = 0.0f;
		}

		// Java's % keeps the sign, so the start angle lands in (-360, 360).
		if (startAngle > 0) {
			startAngle = startAngle % 360.0f;
		} else {
			startAngle = startAngle % -360.0f;
		}

		// Rotate along the shorter direction
		deltaAngle = endAngle - startAngle;
		// Example: start 350, end 10 gives -340, which becomes +20.
		if (deltaAngle > 180.0f) {
			deltaAngle -= 360.0f;
		}
		if (deltaAngle < -180.0f) {
			deltaAngle += 360.0f;
		}

	}

	@Override
	public void stop() {

		this.startTarget.disableTransformVisual3D();

		super.stop();
	}

	private float deltaAngle;

	@Override
	public void update(float elapsedTime) {

		if (startTarget != null) {

			// elapsedTime acts as the fraction of deltaAngle applied.
			float angle = startAngle + deltaAngle * elapsedTime;

			// The transform is rebuilt from identity each frame: translate up, rotate by the
			// negated angle, translate back.
			startTarget.getTransformVisual3D().idt();
			startTarget.translateVisual3D(0, startTarget.getHeight() / 2.0f, 0);
			startTarget.rotateZVisual3D(-angle);
			startTarget.translateVisual3D(0, -startTarget.getHeight() / 2.0f, 0);
			startTarget.setUserData(angle);

		}

		super.update(elapsedTime);
	}

}
