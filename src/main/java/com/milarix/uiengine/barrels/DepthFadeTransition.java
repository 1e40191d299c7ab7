/*
 * Slides the start node one node-size plus gap along x (or down along y when vertical), pushes it
 * back in Z and fades it, while the target trails one target-size plus gap behind, coming forward
 * from depthRange to Z 0 and fading in. start saves both nodes' original Z, update drives
 * position, Z and alpha from the signed progress, and finish restores full alpha, the saved Z
 * values and, through the base class, the saved positions.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.graphics.Color;
import com.milarix.uiengine.nodes.Node;

public class DepthFadeTransition extends ViewTransition{
    /**
     * The start node reaches this Z at |progress| 1 and the target starts from it at progress 0;
     * at progress 0.5 both sit at -250.
     */
    private final int depthRange = -500;
    /**
     * Pixels left between the two nodes; setGap writes this field rather than the base class gap.
     */
    private float depthGap = 40f;
    private boolean vertical = false;
    @Override
    public void finish(){
        //重置,transition过程中被修改的属性需要还原
        if (this.toNode != null){
            Color color = this.toNode.getColor();
            color.a = 1f;
            this.toNode.setColor(color);
            this.toNode.setZ(this.toZ);
        }
        Color color = this.node.getColor();
        color.a = 1f;
        this.node.setColor(color);
        this.node.setZ(this.fromZ);
        super.finish();
    }

    /**
     * Original Z values captured in start and written back in finish; toZ is only refreshed when a
     * target exists.
     */
    private float toZ = 0f;
    private float fromZ = 0f;
    @Override
    public void update(float progress) {
        if (this.toNode != this.node){
            if (this.vertical){
                this.node.setY(this.fromPosition.y - (this.node.getHeight() + this.depthGap) * progress);
            }else{
                this.node.setX(this.fromPosition.x + (this.node.getWidth() + this.depthGap) * progress);
            }
            if (this.depthEnabled){
                this.node.setZ(Math.abs(progress) * this.depthRange);
            }
            if (this.fadeEnabled){
                Color color = this.node.getColor();
                // With fromOpacity 1 and toOpacity 0 the delta is 1, so at |progress| 0.25 the
                // start node's alpha is 0.75 and the target's is 0.25.
                color.a = this.fromOpacity - Math.abs(progress) * this.opacityDelta;
                this.node.setColor(color);
            }
        }
        if (this.toNode != null){
            if (this.vertical){
                // Only the sign of progress is used here, so the target stays a fixed distance
                // from the start node on the side opposite its motion and switches sides when the
                // sign of progress flips.
                this.toNode.setY(this.node.getY() + (this.toNode.getHeight() + this.depthGap) * Math.signum(progress));
                this.toNode.setX(this.node.getX());
            }else{
                this.toNode.setX(this.node.getX() - (this.toNode.getWidth() + this.depthGap) * Math.signum(progress));
                this.toNode.setY(this.node.getY());
            }
            if (this.depthEnabled){
                this.toNode.setZ((1f - Math.abs(progress)) * this.depthRange);
            }
            if (this.fadeEnabled){
                Color color = this.toNode.getColor();
                color.a = this.toOpacity + Math.abs(progress) * this.opacityDelta;
                this.toNode.setColor(color);
            }
        }
        super.update(progress);
    }

    @Override
    public void start(Node from, Node to) {
        // Passing the same node twice makes the base class run with no target, so only the start
        // node moves and only its Z is saved.
        if (from == to){
            this.fromZ = from.getZ();
            super.start(from,null);
        }else{
            final Node begin = from;
            final Node end = to;
            if (end != null)this.toZ = end.getZ();
            this.fromZ = from.getZ();
            super.start(begin, end);
        }
    }

    @Override
    public void setGap(float pixCount){
        this.depthGap = pixCount;
    }

    @Override
    public float getGap(){return this.depthGap;}
}
