/*
 * Wraps the start node, and the optional target, in sphere grids and, as progress grows, bends
 * each flat grid onto a sphere that turns about its vertical axis, with the target mapped onto the
 * opposite half so it comes round to the front. start switches UIStage on, sets the pivot and
 * attaches captured grids; update splits progress into a flat-to-sphere blend at both ends and a
 * rotation in the middle, sets the shared alphas and z-order, and calls mapToSphere. Each
 * SphereGrid's draw then reads those alphas and the background texture, and finish detaches the
 * grids and resets 3D state, z-order and colour.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.grid.SharedVertexGrid;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.shaders.PassColorShader;
import com.milarix.uiengine.shaders.ShaderManager;

/**
 * 使用球形映射的transition。
 *
 * 可用于两个视图之间的切换，或单个视图的切换。
 */
public class SphereTransition extends ViewTransition{

    private SphereGrid frontGrid;
    private SphereGrid backGrid;

    /**
     * Both counts are 30, so each grid has 31 by 31 vertices, because the loops in mapToSphere run
     * up to and including getCols and getRows.
     */
    private final int gridColumns = 30, gridRows = 30;
    /**
     * update writes these each frame and SphereGrid.draw reads them from the outer instance, so a
     * draw shows the alphas from the latest update.
     */
    private float backgroundAlpha = 0f, frontAlpha = 0f, backAlpha = 0f;
    /**
     * Side ids given to the grids: draw uses frontAlpha for 0 and backAlpha for 1.
     */
    private final int frontOrder = 0,backOrder = 1;

    /**
     * start sets this to (w/2, h/2, -w/20) of the start node, but only z is used, as the Z shift
     * passed to mapToSphere; a 480-wide node gives -24.
     */
    private Vector3 pivot = new Vector3();

    private Texture backgroundTexture;

    public SphereTransition(){
        // The background texture is loaded once per instance from the classpath and released in
        // dispose.
        this.backgroundTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/sphere_viewbg.png"));
    }

    @Override
    public void finish(){
        // Turns off the UIStage flag that start turned on.
        UIStage.enabled = false;
        final Node begin = this.node;
        final Node end = this.toNode;
        // Grids are detached from the nodes, but frontGrid and backGrid stay in the fields and are
        // reattached on the next start.
        begin.setGrid(null);
        begin.setOnlyGridRender(false);
        if(end != null) {
            end.setGrid(null);
            end.setOnlyGridRender(false);
        }
        begin.rotateYVisual3D(0f);
        if(this.toNode != null)this.toNode.rotateYVisual3D(0f);
        begin.setToTranslationVisual3D(0f, 0f, 0f);
        if(this.toNode != null)this.toNode.setToTranslationVisual3D(0f, 0f, 0f);
        begin.setZOrder(0);
        if (this.toNode != null)this.toNode.setZOrder(0);
        begin.setColor(1f,1f,1f,1f);
        if(this.toNode != null)this.toNode.setColor(1f,1f,1f,1f);
        super.finish();
    }

    @Override
    public void update(float progress) {
        float h = this.node.getHeight();
        float maxZ = this.pivot.z;
        float currProgress = Math.abs(progress);

        //进度两端各0.1的范围为背景过渡区间
        final float bgShowProgressRatio = 0.1f;
        float p,bgProgress;
        if (currProgress < bgShowProgressRatio){
            p = 0f;
            bgProgress = currProgress/bgShowProgressRatio;
        }else if (currProgress > 1f - bgShowProgressRatio){
            p = 1f;
            bgProgress = 1f - (currProgress - (1f - bgShowProgressRatio))/bgShowProgressRatio;
        }else{
            p = (currProgress - bgShowProgressRatio)/(1f - 2f*bgShowProgressRatio);
            bgProgress = 1f;
        }
        //显示前后View
        final float showViewProgressRatio = 0.2f;

        // The target fades in over the first fifth of the turn and the start node fades out over
        // the last fifth; p 0.1 gives backAlpha 0.5 and p 0.9 gives frontAlpha 0.5.
        if (p < showViewProgressRatio){
            this.frontAlpha = 1f;
            this.backAlpha = p/showViewProgressRatio;
        }else if (p > 1f - showViewProgressRatio){
            this.frontAlpha = 1f - (p - (1f - showViewProgressRatio))/showViewProgressRatio;
            this.backAlpha = 1f;
        }else{
            this.frontAlpha = 1f;
            this.backAlpha = 1f;
        }

        // The sign is put back so that mapToSphere turns the sphere the other way for negative
        // progress.
        p = Math.signum(progress)*p;

        // The background rises along a sine over the first 0.05 of progress and falls along a sine
        // over the last 0.1, then is halved, so it peaks at 0.5; |progress| 0.025 gives sin(π/4) ≈
        // 0.707 and then about 0.354.
        if (currProgress < 0.05f){
            this.backgroundAlpha = (float)Math.sin(currProgress*Math.PI/2f/0.05f);
        }else if (currProgress > 1f - bgShowProgressRatio){
            this.backgroundAlpha = 1f - (float)Math.sin((currProgress - (1f - bgShowProgressRatio))/bgShowProgressRatio*Math.PI/2f);
        }else{
            this.backgroundAlpha = 1f;
        }
        this.backgroundAlpha *= 0.5f;

        this.node.rotateYVisual3D(0f);
        if (this.toNode != null)this.toNode.rotateYVisual3D(0f);
        //进度小于0.5时起始视图显示在上层
        if (currProgress < 0.5f){
            this.node.setZOrder(1);
            if (this.toNode != null){
                this.toNode.setZOrder(0);
            }
        }else{
            this.node.setZOrder(0);
            if (this.toNode != null){
                this.toNode.setZOrder(1);
            }
        }

        if (progress > 0f){
            this.mapToSphere(this.node, this.toNode, 0f, h, p, bgProgress, maxZ);
        }
        if (progress < 0f){
            this.mapToSphere(this.node, this.toNode, h, 0f, p, bgProgress, maxZ);
        }
        // Exactly zero progress does not call mapToSphere; it only clears the 3D translation and
        // resets full white colour on both nodes.
        if (0f == progress){//初始化
            this.node.setToTranslationVisual3D(0f, 0f, 0f);
            if(this.toNode != null)this.toNode.setToTranslationVisual3D(0f, 0f, 0f);
            this.node.setColor(1f,1f,1f,1f);
            if (this.toNode != null){
                this.toNode.setColor(1f,1f,1f,1f);
            }
        }
        super.update(progress);
    }

    @Override
    public void start(Node from, Node to) {
        // This static UIStage flag stays on for the whole run and is switched off in finish.
        UIStage.enabled = true;
        final Node begin = from;
        // The same node passed twice runs as a single-view transition with no target.
        final Node end = from == to ? null : to;
        super.start(begin, end);
        this.pivot.set(begin.getWidth()/2f, begin.getHeight()/2f, -begin.getWidth()/20f);
        // The grids are created once, on the first start that needs them, and retained; the back
        // grid is only built once a start is given a target.
        if (this.frontGrid == null){
            this.frontGrid = new SphereGrid(begin, this.gridColumns, this.gridRows, this.frontOrder);
            this.frontGrid.retain();
        }
        if (this.backGrid == null && end != null){
            this.backGrid = new SphereGrid(end, this.gridColumns, this.gridRows, this.backOrder);
            this.backGrid.retain();
        }
        // A grid is only rebound to a node that does not already carry it, and setNode also clears
        // that node's grid-only rendering.
        if (begin.getGrid() != this.frontGrid){
            begin.setGrid(this.frontGrid);
            this.frontGrid.setNode(begin);
        }
        // Capture is requested again on every start, so each run maps the current look of the
        // nodes.
        begin.getGrid().setCaptured(true);
        if (end != null){
            if (end.getGrid() != this.backGrid){
                end.setGrid(this.backGrid);
                this.backGrid.setNode(end);
            }
            end.getGrid().setCaptured(true);
        }
    }

    /**
     * 将节点网格的顶点映射到球面上。
     * @param from 起始节点
     * @param to 目标节点，可以为空
     * @param yFrom 未使用
     * @param yTo 未使用
     * @param proportion 带方向的转动进度
     * @param percentage 平面与球面之间的插值比例，1为完全映射到球面
     * @param maxZ Z轴偏移量
     */
    public void mapToSphere(Node from, Node to,float yFrom,float yTo, float proportion, float percentage, float maxZ){
        // The sphere radius comes from the start node's width for both nodes; a 480-wide node
        // gives a radius of 200.
        final float cs = from.getWidth()/2.4f;//cs 球半径
        Vector3 v = new Vector3();
        Vector3 vOld = new Vector3();
        float absProgress = Math.abs(proportion);
        float width = from.getWidth();
        float height = from.getHeight();

        float cx = width / 2f;
        float cy = height / 2f;

        // The cast needs a SharedVertexGrid on the node, which start provides by attaching a
        // SphereGrid.
        SharedVertexGrid grid = (SharedVertexGrid)from.getGrid();

        for (int col = 0; col <= from.getGrid().getCols() ; col ++) {
            for (int row = 0; row <= from.getGrid().getRows() ; row ++) {
                grid.getVertex(col,row, v);

                //转换成以中心点为原点的 x
                v.x -= cx;
                //转换成以中心点为原点的 y
                v.y -= cy;

                vOld.set(v);

                // At |proportion| 1 the flat reference used for the blend is mirrored in x, so at
                // that end the blend moves toward a horizontally flipped flat layout; the target
                // loop does the same at proportion 0.
                if (absProgress == 1f) {
                    vOld.x = -vOld.x;
                }

                //由水平位置和进度计算经度角，由垂直位置计算纬度角
                float theta = (float) ((float) (((v.x / cx - 1f) * -1f) * Math.PI / 2f) - proportion * Math.PI);
                float phi = (float) (((v.y / cy - 1f) * -1f) * Math.PI / 2f);

                v.x = (float)(cs * Math.cos(theta) * Math.sin(phi));//球坐标(球座标系统)转换 R*cos(theta)*sin(phi)
                v.y = (float)(cs * Math.cos(phi));
                v.z = (float)(cs * Math.sin(theta) * Math.sin(phi));

                v.z += maxZ;

                // A blend of 1 uses the pure sphere point; smaller values mix linearly with the
                // flat vertex, so 0 leaves the flat (or mirrored) vertex.
                if (1f != percentage) {
                    v.x = vOld.x + (v.x - vOld.x) * percentage;
                    v.y = vOld.y + (v.y - vOld.y) * percentage;
                    v.z = vOld.z + (v.z - vOld.z) * percentage;
                }

                v.x += cx;
                v.y += cy;

                grid.setVertex(col, row, v);

            }
        }

        if (null != to) {
            // The target's vertices are shifted by the horizontal distance between the two nodes
            // so that, in world space, its half of the sphere lines up with the start node's.
            float deltaX = from.getPosition().x - to.getPosition().x;
            cx = to.getWidth() / 2f;
            cy = to.getHeight() / 2f;

            grid = (SharedVertexGrid)to.getGrid();

            for (int col = 0; col <= to.getGrid().getCols() ; col ++) {
                for (int row = 0; row <= to.getGrid().getRows() ; row ++) {
                    grid.getVertex(col,row, v);

                    //转换成以中心点为原点的 x
                    v.x -= cx;
                    //转换成以中心点为原点的 y
                    v.y -= cy;
                    vOld.set(v);

                    if (absProgress == 0) {
                        vOld.x = -vOld.x;
                    }

                    //目标节点位于球的另一面，经度角多转半圈
                    float theta = (float) ((float) (((v.x / cx - 1f) * -1f) * Math.PI / 2f) - (proportion * Math.PI + Math.PI));
                    float phi = (float) (((v.y / cy - 1f) * -1f) * Math.PI / 2f);

                    v.x = (float)(cs * Math.cos(theta) * Math.sin(phi));//球坐标(球座标系统)转换 R*cos(theta)*sin(phi)
                    v.y = (float)(cs * Math.cos(phi));
                    v.z = (float)(cs * Math.sin(theta) * Math.sin(phi));

                    v.z += maxZ;

                    if (1f != percentage) {
                        v.x = vOld.x + (v.x - vOld.x) * percentage;
                        v.y = vOld.y + (v.y - vOld.y) * percentage;
                        v.z = vOld.z + (v.z - vOld.z) * percentage;
                    }

                    v.x += cx;
                    v.y += cy;
                    v.x += deltaX;

                    grid.setVertex(col, row, v);
                }
            }
        }
    }

    @Override
    public void dispose() {
        if (null != this.backgroundTexture) {
            this.backgroundTexture.dispose();
            this.backgroundTexture = null;
        }

        super.dispose();
    }

    /**
     *球形Grid
     *
     */
    private class SphereGrid extends SharedVertexGrid{
        private int side; // 一个面标识

        private Node node;

        /**
         * One shared PassColorShader instance is looked up in ShaderManager under its class simple
         * name, and it is added only when that key is not there yet.
         */
        private ShaderProgram passColorShader;
        /**
         * Opacity saved in beginCapture and written back in endCapture if it was not 1.
         */
        private float savedOpacity = 1f;

        /**
         * Colour channels are multiplied by alpha to match the GL_ONE, GL_ONE_MINUS_SRC_ALPHA
         * blend set in drawSphere; alpha 0.4 gives (0.4, 0.4, 0.4, 0.4).
         */
        private void setPassColor(float red, float green, float blue, float alpha) {
            this.passColorShader.setUniformf("u_passColor", red * alpha, green * alpha, blue * alpha, alpha);
        }

        /**
         * 渲染球体
         */
        private void drawSphere(Texture texture, boolean hasFront, boolean hasBack, float alpha) {
            texture.bind();

            // The camera's combined matrix times the matrix MatrixState returns for 5888 goes into
            // tempMatrix and is uploaded as u_projTrans.
            Matrix4 projMatrix = UIStage.getInstance().getCamera().combined;
            Matrix4 modelMatrix = MatrixState.getMatrix(5888);
            tempMatrix.set(projMatrix).mul(modelMatrix);

            // The front-face pass is drawn at 40 percent of the alpha it is given.
            float frontPassAlpha = 0.4f * alpha;
            //注意被遮住的部分不能显示
            boolean cull = Gdx.gl20.glIsEnabled(GL20.GL_CULL_FACE);
            if (!cull) {
                Gdx.gl20.glEnable(GL20.GL_CULL_FACE);
            }
            boolean blend = Gdx.gl20.glIsEnabled(GL20.GL_BLEND);
            if (!blend) {
                Gdx.gl20.glEnable(GL20.GL_BLEND);
            }
            Gdx.gl20.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

            boolean depthTest = Gdx.gl20.glIsEnabled(GL20.GL_DEPTH_TEST);
            if (! depthTest) {
                Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
            }
            Gdx.gl20.glDepthFunc(GL20.GL_LEQUAL);

            this.passColorShader.begin();
            this.passColorShader.setUniformMatrix("u_projTrans", tempMatrix);

            this.mesh.setVertices(this.stagedVertices);

            // With culling on, switching the front-face winding between CW and CCW selects which
            // side of the sphere's triangles gets drawn, so the hasFront pass and the hasBack pass
            // draw opposite faces.
            if (hasFront) {
                Gdx.gl20.glFrontFace(GL20.GL_CW);
                setPassColor(1f, 1f, 1f, frontPassAlpha);
                this.mesh.render(this.passColorShader, GL20.GL_TRIANGLES);
            }

            if (hasBack) {
                Gdx.gl20.glFrontFace(GL20.GL_CCW);
                boolean polygonOffsetFill = Gdx.gl20.glIsEnabled(GL20.GL_POLYGON_OFFSET_FILL);
                if (!polygonOffsetFill) {
                    Gdx.gl20.glEnable(GL20.GL_POLYGON_OFFSET_FILL);
                }
                // The negative offset moves the back pass's depth values closer, so under the
                // LEQUAL test it wins over fragments already drawn on the same faces.
                Gdx.gl20.glPolygonOffset(-1f, -2f);

                setPassColor(1f, 1f,1f, alpha);
                this.passColorShader.setUniformMatrix("u_projTrans", tempMatrix);
                this.mesh.render(this.passColorShader, GL20.GL_TRIANGLES);

                if (!polygonOffsetFill) {
                    Gdx.gl20.glDisable(GL20.GL_POLYGON_OFFSET_FILL);
                }
            }
            if (!cull) {
                Gdx.gl20.glDisable(GL20.GL_CULL_FACE);
            }
            if (!blend) {
                Gdx.gl20.glDisable(GL20.GL_BLEND);
            }
            if (!depthTest) {
                Gdx.gl20.glDisable(GL20.GL_DEPTH_TEST);
            }

            this.passColorShader.end();
        }

        public SphereGrid(Node node, int cols, int rows, int side) {
            super(node, cols, rows);
            this.node = node;
            this.side = side;

            ShaderManager sm = ShaderManager.getInstance();
            String key = PassColorShader.class.getSimpleName();
            if (sm.getShader(key) == null) {
                sm.addShader(PassColorShader.createShader(), key);
            }
            this.passColorShader = sm.getShader(key);
        }

        @Override
        public void draw() {
            // Sides other than 0 and 1 draw at full alpha.
            float showPercent = 1f;
            if (1 == this.side) {
                showPercent = SphereTransition.this.backAlpha;
            } else if (this.side == 0) {
                showPercent = SphereTransition.this.frontAlpha;
            }
            // Three passes in order: the captured frame-buffer texture on front faces at 40
            // percent of the side alpha, the background texture on back faces at backgroundAlpha,
            // then the captured texture again on back faces at the side alpha, over the
            // background.
            this.drawSphere(this.frameBuffer.getColorBufferTexture(), true, false, showPercent);
            this.drawSphere(SphereTransition.this.backgroundTexture, false, true, SphereTransition.this.backgroundAlpha);
            this.drawSphere(this.frameBuffer.getColorBufferTexture(), false, true, showPercent);
        }

        public void setNode(Node node) {
            this.node = node;
            if (node != null) {
                node.setOnlyGridRender(false);
            }
        }

        @Override
        public void beginCapture(Node captureNode) {
            // The node is captured at full opacity; with no node the saved value is 1, so
            // endCapture has nothing to restore.
            if (this.node != null) {
                this.savedOpacity = this.node.getOpacity();
                this.node.setOpacity(1f);
            } else {
                this.savedOpacity = 1f;
            }
            super.beginCapture(captureNode);
        }

        @Override
        public void endCapture(Node captureNode) {
            super.endCapture(captureNode);
            if (this.node != null) {
                // Once captured, the node is set to render only through the grid, until setNode or
                // finish clears it.
                this.node.setOnlyGridRender(true);
                if (1f != this.savedOpacity) {
                    this.node.setOpacity(this.savedOpacity);
                }
            }
        }
    }
}
