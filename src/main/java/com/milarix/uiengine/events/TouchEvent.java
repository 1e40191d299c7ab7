package com.milarix.uiengine.events;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class TouchEvent extends InputEvent {
	/**
	 * -1 marks coordinates that InputEventHandler has not set yet.
	 */
	private float stageX = -1.0f;
	private float stageY = -1.0f;
	
	void setStageCoordinates(float x, float y) {
		stageX = x;
		stageY = y;
	}
	
	/**
	 * getStageX and getStageY give the coordinates InputEventHandler set; the conversion starts
	 * from where the touch is on the stage.
	 */
	@Override
	public Vector2 toCoordinates(Actor actor, Vector2 actorCoords) {
		actorCoords.set(super.getStageX(), super.getStageY());
		actor.stageToLocalCoordinates(actorCoords);
		return actorCoords;
	}

	/**
	 * Puts the -1 marker back after the superclass's reset().
	 */
	@Override
	public void reset() {
		super.reset();
		stageX = -1.0f;
		stageY = -1.0f;
	}
	
	public final float getStageX() {
		return stageX;
	}
	
	public final float getStageY() {
		return stageY;
	}
}
