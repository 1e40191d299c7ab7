/*
 * Lays a (cols+1)×(rows+1) lattice of vertices over the captured image, so neighboring cells share
 * corners and moving one vertex bends every cell that touches it. Vertex (x, y) sits at float
 * ((rows+1)*x + y)*5 in arrays of x, y, z, u, v. setVertex changes positions in the staged array,
 * which draw uploads every frame; flush copies staged into the committed array that getVertex
 * reads.
 */
package com.milarix.uiengine.grid;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;

/**
 * The class represents a grid that share corners to each quad.
 * @see GridBase
 */
public class SharedVertexGrid extends GridBase {

	/**
	 * vertices is the committed copy read by getVertex; stagedVertices takes edits and is what
	 * gets drawn.
	 */
	protected Mesh mesh;
	protected short[] indices;
	protected float stagedVertices[];
	protected float vertices[];

	/**
	 * Static scratch shared by every instance, used by draw and buildMesh.
	 */
	protected final static Matrix4 tempMatrix = new Matrix4();
	protected final static int[] vertexOffsets = new int[4];
	protected final static float[] texCoords = new float[8]; // 2 floats per-vertex
	protected final static Vector3[] tempPoints = new Vector3[4]; // one Vector3 per vertex

	static {
		for(int i = 0; i < tempPoints.length; i++) {
			tempPoints[i] = new Vector3();
		}
	}

	public SharedVertexGrid(Node sprite, int cols, int rows) {
		this(sprite, cols, rows, false);
	}

	public SharedVertexGrid(Node sprite, int cols, int rows,
			boolean flipY) {
		initialize(sprite, cols, rows, flipY);
	}

	@Override
	public void draw() {
		// Same pipeline as the per-quad grid: camera combined matrix times GL_MODELVIEW, with the
		// staged vertices uploaded, so edits show without a flush.
		Matrix4 projection = UIStage.getInstance().getCamera().combined;
		Matrix4 model = MatrixState.getMatrix(5888); // GL_MODELVIEW
		tempMatrix.set(projection).mul(model);

		shader.begin();
		shader.setUniformMatrix("u_projTrans", tempMatrix);

		mesh.setVertices(stagedVertices);
		mesh.render(shader, 4); // GL_TRIANGLES

		shader.end();
	}

	public void getVertex(int x, int y, Vector3 vertex) {
		// Reads only the committed position. With rows=2, vertex (1,1) starts at (3*1+1)*5 = 20.
		int offset = (((rows + 1) * x + y) * 5);
		final float[] vertices = this.vertices;
		vertex.set(vertices[offset], vertices[offset + 1], vertices[offset + 2]);
	}

	@Override
	public void flush() {
		if (pendingUpdates > 0) {
			// Copies the whole staged lattice when an update is pending and uses up one count.
			int floatNum = (cols + 1) * (rows + 1) * 5;
			System.arraycopy(stagedVertices, 0, vertices, 0, floatNum);
			pendingUpdates--;
		}
	}

	public void setVertex(int x, int y, Vector3 vertex) {
		// Only x, y and z change; u and v keep their buildMesh values, so the image stretches to
		// follow the moved point.
		int offset = (((rows + 1) * x + y) * 5);
		final float[] stagedVertices = this.stagedVertices;
		stagedVertices[offset] = vertex.x;
		stagedVertices[offset + 1] = vertex.y;
		stagedVertices[offset + 2] = vertex.z;
	}

	@Override
	protected void buildMesh() {
		int sectionNum = cols * rows;
		// 3 cols × 2 rows gives 6 cells, 12 lattice vertices and 36 indices.
		int vertexNum = (cols + 1) * (rows + 1);
		if (mesh != null) {
			mesh.dispose();
		}
		// usage 1 = position, usage 16 = texture coordinates
		mesh = new Mesh(VertexDataType.VertexArray, false, vertexNum, sectionNum * 6,
				new VertexAttribute(1, 3, "a_position"),
				new VertexAttribute(16, 2, "a_texCoord0"));

		indices = new short[sectionNum * 6];
		vertices = new float[vertexNum * 5];
		stagedVertices = new float[vertexNum * 5];

		final int[] vertexOffsets = SharedVertexGrid.vertexOffsets;
		final float[] texCoords = SharedVertexGrid.texCoords;
		final Vector3[] tempPoints = SharedVertexGrid.tempPoints;
		final float invWidth = 1.0f / width;
		final float invHeight = 1.0f / height;

		for (int x = 0; x < cols; x++) {
			for (int y = 0; y < rows; y++) {
				float x1 = x * cellWidth;
				float x2 = x1 + cellWidth;
				float y1 = y * cellHeight;
				float y2 = y1 + cellHeight;

				// a, b, c and d are the lattice indices of corners (x,y), (x+1,y), (x+1,y+1) and
				// (x,y+1). With rows=2, cell (1,0) gives a=3, b=6, c=7, d=4.
				final short a = (short) ((rows + 1) * x + y);
				final short b = (short) ((x + 1) * (rows + 1) + y);
				final short c = (short) ((x + 1) * (rows + 1) + (y + 1));
				final short d = (short) ((rows + 1) * x + (y + 1));

				// Index slots are ordered row by row even though vertices are column-major. The
				// triangles are (a,b,d) and (b,c,d).
				final int base = (cols * y + x) * 6;
				indices[base + 0] = a;
				indices[base + 1] = b;
				indices[base + 2] = d;
				indices[base + 3] = b;
				indices[base + 4] = c;
				indices[base + 5] = d;

				// A shared corner is rewritten by each cell that touches it and the last write
				// wins; neighbors derive it from the same cell sizes, so the values agree up to
				// float rounding.
				vertexOffsets[0] = a * 5;
				vertexOffsets[1] = b * 5;
				vertexOffsets[2] = c * 5;
				vertexOffsets[3] = d * 5;

				tempPoints[0].set(x1, y1, 0.0f);
				tempPoints[1].set(x2, y1, 0.0f);
				tempPoints[2].set(x2, y2, 0.0f);
				tempPoints[3].set(x1, y2, 0.0f);

				float u0 = x1 * invWidth;
				float u1 = x2 * invWidth;
				float v0 = 0.0f;
				float v1 = 0.0f;
				// When flipped, v is mirrored as height minus y over height; with height 100,
				// y1=25 gives v0=0.75.
				if (!flipped) {
					v0 = y1 * invHeight;
					v1 = y2 * invHeight;
				} else {
					v0 = (height - y1) * invHeight;
					v1 = (height - y2) * invHeight;
				}

				texCoords[0] = u0;
				texCoords[1] = v0;
				texCoords[2] = u1;
				texCoords[3] = v0;
				texCoords[4] = u1;
				texCoords[5] = v1;
				texCoords[6] = u0;
				texCoords[7] = v1;

				// Corner i takes texCoords pair i, so the tempPoints order must match the order of
				// the texCoords pairs.
				for (int i = 0; i < 4; ++i) {
					int k = i * 2;
					Vector3 point = tempPoints[i];
					final float[] stagedVertices = this.stagedVertices;
					int off = vertexOffsets[i];
					stagedVertices[off++] = point.x;
					stagedVertices[off++] = point.y;
					stagedVertices[off++] = point.z;
					stagedVertices[off++] = texCoords[k];
					stagedVertices[off++] = texCoords[k + 1];
				}
			}
		}

		// Both arrays start equal, so getVertex returns the flat layout until a flush.
		System.arraycopy(stagedVertices, 0, vertices, 0, vertexNum * 5);
		mesh.setIndices(indices);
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
