/*
 * Splits the captured image into cols×rows separate quads, each with its own four vertices of x,
 * y, z, u, v, so cells can be moved apart independently. Cells are stored column by column, and
 * cell (x, y) starts at float (rows*x + y)*20. setCellVertices edits the staged array, which draw
 * uploads every frame; flush copies staged into the committed array that getCellVertices reads.
 */
package com.milarix.uiengine.grid;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;

/**
 * Each grid per quad
 */
public class PerQuadGrid extends GridBase {

	/**
	 * vertices is the committed copy read by getCellVertices; stagedVertices receives edits and is
	 * what draw uploads.
	 */
	protected Mesh mesh;
	protected short[] indices;
	protected float stagedVertices[];
	protected float vertices[];

	/**
	 * Static scratch shared by every instance.
	 */
	protected final static Matrix4 tempMatrix = new Matrix4();

	public PerQuadGrid(Node sprite, int cols, int rows) {
		this(sprite, cols, rows, false);
	}

	public PerQuadGrid(Node sprite, int cols, int rows,
			boolean flipY) {
		initialize(sprite, cols, rows, flipY);
	}

	@Override
	public void draw() {
		// The projection is the camera's combined matrix times the GL_MODELVIEW matrix from
		// MatrixState. Staged data is uploaded, so edits appear on screen without a flush.
		Matrix4 projection = UIStage.getInstance().getCamera().combined;
		Matrix4 model = MatrixState.getMatrix(5888); // GL_MODELVIEW
		tempMatrix.set(projection).mul(model);

		shader.begin();
		shader.setUniformMatrix("u_projTrans", tempMatrix);

		mesh.setVertices(stagedVertices);
		mesh.render(shader, 4); // GL_TRIANGLES

		shader.end();
	}

	public void getCellVertices(int x, int y, float[] vertices) {
		// Copies 20 floats (4 vertices × 5 values). With rows=3, cell (2,1) starts at (3*2+1)*20 =
		// 140, and the destination must hold at least 20 floats.
		int values = (rows * x + y) * 4 * 5;
		System.arraycopy(this.vertices, values, vertices, 0, 4 * 5);
	}

	@Override
	public void flush() {
		if (pendingUpdates > 0) {
			// Copies the whole staged array, and only when an update is pending, using up one
			// pending count.
			int floatNum = cols * rows * 4 * 5;
			System.arraycopy(stagedVertices, 0, vertices, 0, floatNum);
			pendingUpdates--;
		}
	}

	public void setCellVertices(int x, int y, float[] vertices) {
		// Uses the same column-major offset as getCellVertices; the source needs at least 20
		// floats.
		int values = (rows * x + y) * 4 * 5;
		System.arraycopy(vertices, 0, stagedVertices, values, 4 * 5);
	}

	@Override
	protected void buildMesh() {
		int sectionNum = cols * rows;
		// A rebuild disposes the old mesh first; each cell takes 4 vertices and 6 indices.
		if (mesh != null) {
			mesh.dispose();
		}
		// usage 1 = position, usage 16 = texture coordinates
		mesh = new Mesh(VertexDataType.VertexArray, false, sectionNum * 4, sectionNum * 6,
				new VertexAttribute(1, 3, "a_position"),
				new VertexAttribute(16, 2, "a_texCoord0"));

		indices = new short[sectionNum * 6];
		vertices = new float[sectionNum * 4 * 5];
		stagedVertices = new float[sectionNum * 4 * 5];

		// Positions are scaled into 0..1 for texture coordinates: with width 200, x2=50 gives
		// u=0.25.
		final float invWidth = (float) (1.0 / width);
		final float invHeight = (float) (1.0 / height);

		int offset = 0;
		final float[] staged = this.stagedVertices;
		for (int x = 0; x < cols; x++) {
			for (int y = 0; y < rows; y++) {
				float x1 = x * cellWidth;
				float x2 = x1 + cellWidth;
				float y1 = y * cellHeight;
				float y2 = y1 + cellHeight;

				float u1 = x1 * invWidth;
				float u2 = x2 * invWidth;
				float v1 = 0.0f;
				float v2 = 0.0f;

				// When flipped, v runs from 1 at y=0 down to 0 at y=height; with height 100, y1=25
				// gives v1=0.75.
				if (!flipped) {
					v1 = y1 * invHeight;
					v2 = y2 * invHeight;
				} else {
					v1 = (height - y1) * invHeight;
					v2 = (height - y2) * invHeight;
				}

				// Corners go (x1,y1), (x2,y1), (x1,y2), (x2,y2); the index pattern below relies on
				// this order.
				staged[offset++] = x1;
				staged[offset++] = y1;
				staged[offset++] = 0.0f;
				staged[offset++] = u1;
				staged[offset++] = v1;

				staged[offset++] = x2;
				staged[offset++] = y1;
				staged[offset++] = 0.0f;
				staged[offset++] = u2;
				staged[offset++] = v1;

				staged[offset++] = x1;
				staged[offset++] = y2;
				staged[offset++] = 0.0f;
				staged[offset++] = u1;
				staged[offset++] = v2;

				staged[offset++] = x2;
				staged[offset++] = y2;
				staged[offset++] = 0.0f;
				staged[offset++] = u2;
				staged[offset++] = v2;
			}
		}

		// Both arrays start equal, so getCellVertices returns the original layout before any
		// flush.
		System.arraycopy(stagedVertices, 0, vertices, 0, sectionNum * 4 * 5);

		final short[] indices = this.indices;
		// Each cell gets triangles (0,1,2) and (1,2,3) over its own four vertices, offset by 4 per
		// cell.
		for (int y = 0; y < sectionNum; y++) {
			short start = (short) (y * 4);
			int base = y * 6;
			indices[base++] = (short) (start + 0);
			indices[base++] = (short) (start + 1);
			indices[base++] = (short) (start + 2);
			indices[base++] = (short) (start + 1);
			indices[base++] = (short) (start + 2);
			indices[base++] = (short) (start + 3);
		}
		mesh.setIndices(this.indices);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (mesh != null) {
			mesh.dispose();
			mesh = null;
		}
		indices = null;
		vertices = null;
		stagedVertices = null;
	}
}
