package com.milarix.uiengine.events;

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
	 * Puts the -1 marker back after the superclass's b().
	 */
	@Override
	public void b() {
		super.b();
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
