/*
 * A grid that only renders a node into a frame buffer supplied by the caller and exposes that
 * buffer's color texture; it builds and draws no mesh. Its endCapture restores the clear color,
 * matrix stack and node transform like the base version, but binds no texture and never calls
 * draw, and flush only counts pending updates down.
 */
package com.milarix.uiengine.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;

public class FrameBufferGrid extends GridBase {

	public FrameBufferGrid(Node node, int cols, int rows,
			boolean flipped, FrameBuffer frameBuffer) {
		// Assigned before initialize so the base sees a non-null buffer, marks it shared and
		// neither creates nor disposes one; a DefaultSprite node still replaces it with null.
		this.frameBuffer = frameBuffer;
		initialize(node, cols, rows, flipped);
	}

	@Override
	public void draw() {
		// Nothing to do
	}

	@Override
	public void flush() {
		if (pendingUpdates > 0) {
			pendingUpdates--;
		}
	}

	@Override
	protected void buildMesh() {
		// Nothing to do
	}

	@Override
	public void endCapture(Node node) {
		if (frameBuffer != null) {
			frameBuffer.end();
			Gdx.gl20.glClearColor(pixelBuffer.get(0), pixelBuffer.get(1), pixelBuffer.get(2), pixelBuffer.get(3));
			MatrixState.popMatrix();
			restoreTransform(node);
		}
	}

	public Texture getTexture() {
		return frameBuffer != null ? frameBuffer.getColorBufferTexture() : null;
	}
}
