/*
 * Animates a switch between two nodes by drawing each one through a cloth grid whose rows swing
 * about the node's vertical centre line one row after another, while both nodes sink along z and
 * an overlay texture fades in and out. start gives each node a ClothGrid, built on first use and
 * retained, and marks it captured. Every update then sets depth, z-order and a bend amount, and
 * bendGrid rewrites the grid vertices from that amount. ClothGrid.draw reads the shared phase
 * field to weight the overlay, and finish detaches the grids and resets translation, z-order and
 * colour.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.grid.SharedVertexGrid;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.shaders.PassColorShader;
import com.milarix.uiengine.shaders.ShaderManager;

/**
* 这个类主要是实现像波浪一样的场景切换动画效果  动画类
*  
*/
public class ClothWaveTransition extends ViewTransition {

	/** 切换开始和结束阶段各自所占的比例 */
	private static final float EDGE_RATIO = 0.1f;
	/** 每一行网格弯折的过渡区间 */
	private static final float BEND_RANGE = 0.6f;

	/** cloth 宽度上的采样点个数 */
	private final int gridColumns = 20;
	/** cloth 高度上的采样点个数 */
	private final int gridRows = 100;

	/** 起始节点的 cloth 网格 */
	private ClothGrid firstGrid;
	/** 目标节点的 cloth 网格 */
	private ClothGrid secondGrid;

	/** 覆盖图档的透明度系数 */
	private float phase = 0.f;
	/** 采用cloth shader时的覆盖图档 */
	private Texture clothTexture;

	public ClothWaveTransition() {
		// The overlay texture is loaded once per instance and released only in dispose.
		clothTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/cloth_bg_scene.png"));
	}

	@Override
	public void finish() {
		// toNode is null-checked throughout because start passes null when the same node is given
		// twice.
		UIStage.enabled = false;
		node.setGrid(null);
		node.setOnlyGridRender(false);
		if (toNode != null) {
			toNode.setGrid(null);
			toNode.setOnlyGridRender(false);
		}

		// The 3D offset and rotation set by update are undone here, and z-order goes back to 0
		// rather than to any earlier value.
		node.rotateYVisual3D(0);
		if (toNode != null)
			toNode.rotateYVisual3D(0);

		node.setToTranslationVisual3D(0, 0, 0);
		if (toNode != null)
			toNode.setToTranslationVisual3D(0, 0, 0);
		node.setZOrder(0);
		if (toNode != null)
			toNode.setZOrder(0);
		node.setColor(1, 1, 1, 1);
		if (toNode != null)
			toNode.setColor(1, 1, 1, 1);

		super.finish();
	}

	@Override
	public void update(float a) {

		float height = node.getHeight();
		// 增大Z轴距离
		float transLength = -node.getWidth() / 5.f;
		// The magnitude of a drives depth, phase and bend; its sign only picks the turn direction
		// and which end of the height the bend starts from.
		float absFactor = Math.abs(a);
		float sinn = 0;
		float bend;
		// First 10% of the travel: the nodes sink on a quarter sine with no bend. At |a| = 0.05,
		// sinn = sin(pi/4) ≈ 0.71, so depth is 0.71 of width/5 and phase is 0.5.
		if (absFactor < EDGE_RATIO) {
			sinn = (float) (Math.sin(Math.PI * absFactor / 2 / EDGE_RATIO));
			transLength *= sinn;
			bend = 0;
			phase = absFactor / EDGE_RATIO;
		} else if (absFactor > 1 - EDGE_RATIO) {
			// Last 10%: a half cosine from 1 down to 0 brings the nodes forward again and fades
			// the overlay. At |a| = 0.9 sinn is 1 and at |a| = 1 it is 0, while the bend stays at
			// ±1.
			sinn = ((float) Math.sin(Math.PI / 2 + (absFactor - (1 - EDGE_RATIO)) / EDGE_RATIO * 2 * Math.PI / 2) + 1) / 2;
			transLength *= sinn;
			bend = Math.signum(a);
			phase = sinn;
		} else {
			// The middle band maps |a| in 0.1..0.9 linearly onto a bend of 0..1 with the sign of
			// a. At a = 0.5 the bend is 0.4 / 0.8 = 0.5.
			bend = Math.signum(a) * (absFactor - EDGE_RATIO) / (1 - EDGE_RATIO * 2);
			phase = 1.f;

		}

		float phase_inc = 1.f;
		phase *= phase_inc;

		node.setToTranslationVisual3D(0, 0, transLength);
		if (toNode != null)
			toNode.setToTranslationVisual3D(0, 0, transLength);

		// Y rotation is cleared on every frame; the visible turn comes from the bent grid vertices
		// instead.
		node.rotateYVisual3D(0);
		if (toNode != null)
			toNode.rotateYVisual3D(0);

		// 根据不同的滚动方向和渲染网格的具体情况确定cloth网络的滚动参数
		if (a > 0) {
			// The node being left is drawn on top for the first half of the travel, and the
			// incoming node is drawn on top for the second half.
			if (absFactor < 0.5f) {
				node.setZOrder(1);
				if (toNode != null) {
					toNode.setZOrder(0);
				}
			} else {
				node.setZOrder(0);
				if (toNode != null) {
					toNode.setZOrder(1);
				}
			}

			// For positive a the bend front runs from y = 0 towards the height; negative a passes
			// the bounds reversed, so the bend starts from the other end.
			bendGrid(node, toNode, 0, height, bend);
		}

		if (a < 0) {
			if (absFactor < 0.5f) {
				node.setZOrder(1);
				if (toNode != null) {
					toNode.setZOrder(0);
				}
			} else {
				node.setZOrder(0);
				if (toNode != null) {
					toNode.setZOrder(1);
				}
			}

			bendGrid(node, toNode, height, 0, bend);
		}

		// When a is exactly 0, neither bend branch has run, so only depth and colour are reset
		// here.
		if (0 == a) {
			// 在切换结束时重置位置
			node.setToTranslationVisual3D(0, 0, 0);
			if (toNode != null)
				toNode.setToTranslationVisual3D(0, 0, 0);

			node.setColor(1, 1, 1, 1);
			if (toNode != null)
				toNode.setColor(1, 1, 1, 1);
		}

		super.update(a);
	}

	@Override
	public void start(Node from, Node to) {
		// The stage flag stays set until finish clears it.
		UIStage.enabled = true;

		if (from == to) {
			to = null;
		}

		super.start(from, to);

		// Grids are built on the first start only and retained. Later runs reuse them and may hand
		// them to different nodes through setOwner.
		if (firstGrid == null) {
			firstGrid = new ClothGrid(from, gridColumns, gridRows);
			firstGrid.retain();
		}

		if (secondGrid == null && null != to) {
			secondGrid = new ClothGrid(to, gridColumns, gridRows);
			secondGrid.retain();
		}

		// Reassign only when the node holds another grid. setOwner also clears grid-only rendering
		// until the next endCapture.
		if (from.getGrid() != firstGrid) {
			from.setGrid(firstGrid);
			firstGrid.setOwner(from);
		}

		// captured is set on every start, including runs that reuse a grid already attached to the
		// node.
		from.getGrid().setCaptured(true);
		if (null != to) {
			if (to.getGrid() != secondGrid) {
				to.setGrid(secondGrid);
				secondGrid.setOwner(to);
			}

			to.getGrid().setCaptured(true);
		}
	}

	/**
	 * 计算a的大小来改变当前场景网格点的坐标
	 * 
	 * @param from
	 *            第一个场景节点
	 * @param to
	 *            第二个场景节点
	 * @param from1
	 *            高度的开始位置
	 * @param to1
	 *            高度的结束位置
	 * @param a
	 *            动画偏移
	 */
	public void bendGrid(Node from, Node to, float from1, float to1, float a) {
		float abs = Math.abs(a);
		Vector3 outVertex = new Vector3();
		float width = from.getWidth();

		// Both nodes must hold SharedVertexGrid instances, which start arranges through the
		// ClothGrid fields; otherwise the cast throws ClassCastException.
		SharedVertexGrid grid = (SharedVertexGrid) from.getGrid();

		// The loops run to cols and rows inclusive, so the vertex lines on both edges are visited.
		for (int x = 0; x <= from.getGrid().getCols(); x++) {
			for (int y = 0; y <= from.getGrid().getRows(); y++) {
				// 获得顶点坐标
				grid.getVertex(x, y, outVertex);

				// Shifting by half the width puts the rotation axis on the node's vertical centre
				// line.
				outVertex.x -= width / 2;
				float centeredX = outVertex.x;

				// gen is each row's start threshold, 0 at from1 and 0.4 at to1. With BEND_RANGE at
				// 0.6, the last row finishes turning exactly when |a| reaches 1.
				float gen = (float) ((1.0 - BEND_RANGE) * (outVertex.y - from1) / (to1 - from1));
				float dip = 0;
				// A row at half the height has gen 0.2, so at |a| = 0.5 its dip is (0.5 - 0.2) /
				// 0.6 = 0.5.
				if (abs < gen) {
					dip = 0;
				} else if (abs > gen + BEND_RANGE) {
					dip = 1;
				} else {
					dip = (abs - gen) / BEND_RANGE;
				}
				// dip becomes an angle of up to pi. A dip of 0.5 turns the row edge-on (x
				// collapses to the centre and z equals ±centeredX), and a dip of 1 mirrors the
				// row.
				dip = (float) (dip * Math.PI * Math.signum(a));
				outVertex.x = (float) (centeredX * Math.cos(-dip));
				outVertex.z = (float) (centeredX * Math.sin(-dip));

				outVertex.x += width / 2;

				grid.setVertex(x, y, outVertex);
			}
		}

		// The second grid uses the same per-row ramp but starts mirrored about its centre, so
		// after a half turn it reads the right way round while the first grid ends up mirrored.
		if (to != null) {
			// diff is added to every x of the second grid, offsetting that grid by how far the
			// first node sits to the right of the second.
			float diff = from.getPosition().x - to.getPosition().x;
			float width1 = to.getWidth();

			SharedVertexGrid grid1 = (SharedVertexGrid) to.getGrid();

			for (int x = 0; x <= to.getGrid().getCols(); x++) {
				for (int y = 0; y <= to.getGrid().getRows(); y++) {
					grid1.getVertex(x, y, outVertex);

					outVertex.x -= width1 / 2;
					outVertex.x = -1 * outVertex.x;
					float mirroredX = outVertex.x;

					float gen = (float) ((1.0 - BEND_RANGE) * (outVertex.y - from1) / (to1 - from1));

					float dip = 0;
					if (abs < gen) {
						dip = 0;
					} else if (abs > gen + BEND_RANGE) {
						dip = 1;
					} else {
						dip = (abs - gen) / BEND_RANGE;

					}
					dip = (float) (dip * Math.PI * Math.signum(a));

					outVertex.x = (float) (mirroredX * Math.cos(-dip));
					outVertex.z = (float) (mirroredX * Math.sin(-dip));

					outVertex.x += width1 / 2;
					outVertex.x += diff;

					grid1.setVertex(x, y, outVertex);
				}
			}
		}
	}

	@Override
	public void dispose() {
		// Nulling the field stops ClothGrid.draw from using the texture once it has been released.
		if (clothTexture != null) {
			clothTexture.dispose();
			clothTexture = null;
		}

		super.dispose();
	}

	/**
	 * cloth wave 网格
	 */
	private class ClothGrid extends SharedVertexGrid {

		/**
		 * Holds the owner's opacity from before capture; it is put back after capture when it was
		 * not 1.
		 */
		private float savedOpacity = 1.f;
		private Node owner = null;

		/**
		 * The PassColorShader is registered in the ShaderManager under its class's simple name the
		 * first time, and later ClothGrids reuse that same shader.
		 */
		public ClothGrid(Node owner, int col, int row) {
			super(owner, col, row);

			ShaderManager shaderMgr = ShaderManager.getInstance();
			String name = PassColorShader.class.getSimpleName();
			if (shaderMgr.getShader(name) == null) {
				shaderMgr.addShader(PassColorShader.createShader(), name);
			}

			this.shader = shaderMgr.getShader(name);
			this.owner = owner;
		}

		private void drawTexture(Texture tex, float alpha) {
			tex.bind();

			// Vertices are transformed by the camera's combined matrix multiplied by the current
			// model-view matrix from MatrixState, kept in the shared tempMatrix.
			Matrix4 orthoMatrix = UIStage.getInstance().getCamera().combined;
			// 5888 = GL_MODELVIEW
			Matrix4 viewMatrix = MatrixState.getMatrix(5888);
			ClothGrid.tempMatrix.set(orthoMatrix).mul(viewMatrix);

			// Culling and blending are switched on only if they were off and switched off again
			// afterwards, so those two enable flags end as they were found.
			boolean backFaceCulled = Gdx.gl20.glIsEnabled(GL20.GL_CULL_FACE);
			if (!backFaceCulled) {
				Gdx.gl20.glEnable(GL20.GL_CULL_FACE);
			}
			boolean needBlend = Gdx.gl20.glIsEnabled(GL20.GL_BLEND);
			if (!needBlend) {
				Gdx.gl20.glEnable(GL20.GL_BLEND);
			}

			// This is premultiplied-alpha blending, and u_passColor carries alpha in all four
			// channels to go with it.
			Gdx.gl20.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

			this.shader.begin();
			this.shader.setUniformMatrix("u_projTrans", ClothGrid.tempMatrix);
			this.shader.setUniformf("u_passColor", new Color(alpha, alpha, alpha, alpha));

			this.mesh.setVertices(this.stagedVertices);
			this.mesh.render(this.shader, GL20.GL_TRIANGLES);

			this.shader.end();

			if (!backFaceCulled) {
				Gdx.gl20.glDisable(GL20.GL_CULL_FACE);
			}
			if (!needBlend) {
				Gdx.gl20.glDisable(GL20.GL_BLEND);
			}
		}

		@Override
		public void draw() {
			// The overlay is drawn first at up to a quarter strength (phase 1 gives 0.25), then
			// the captured frame buffer is blended over it at full strength.
			if (clothTexture != null) {
				drawTexture(clothTexture, phase * 0.25f);
			}

			if (frameBuffer != null) {
				drawTexture(frameBuffer.getColorBufferTexture(), 1.f);
			}
		}

		/**
		 * 设置网格所属的节点
		 */
		public void setOwner(Node owner) {
			this.owner = owner;
			if (owner != null) {
				owner.setOnlyGridRender(false);
			}
		}

		@Override
		public void beginCapture(Node target) {
			if (owner != null) {
				// The owner is made fully opaque while capturing, so its content goes into the
				// frame buffer without its own fade.
				savedOpacity = owner.getOpacity();
				owner.setOpacity(1.f);
			} else {
				savedOpacity = 1.f;
			}
			super.beginCapture(target);
		}

		@Override
		public void endCapture(Node target) {
			super.endCapture(target);
			if (owner != null) {
				// After capture the node renders only through its grid, and the saved opacity is
				// put back only if it differed from 1.
				owner.setOnlyGridRender(true);
				if (1.f != savedOpacity) {
					owner.setOpacity(savedOpacity);
				}
			}
		}

	}

}
