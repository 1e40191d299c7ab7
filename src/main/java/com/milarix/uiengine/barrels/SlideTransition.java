/*
 * Moves the start node by its own width plus a gap in the direction of the progress sign (or by
 * its height when vertical), and keeps the target one target-size plus gap behind it on the
 * opposite side. The base class saves the start position in start and restores both positions in
 * finish.
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

/**
 * 用于左右滑动（默认），或上下滑动的视图移动。
 * Node从原始位置向左、右移动，目标Node从另一侧出现。
 */
public class SlideTransition extends ViewTransition {
    /**
     * Chooses the y axis instead of x in update; defaults to false.
     */
    protected boolean vertical ;
    protected float slideGap;

    public SlideTransition(){

    }
    public SlideTransition(float gap){
        this.slideGap = gap;
    }

    @Override
    public void update(float progress) {
        if (this.vertical){
            this.node.setY(this.fromPosition.y + (this.node.getHeight() + this.slideGap) * progress);
            if (this.toNode != null){
                // For a height of 100, a gap of 10 and progress 0.3 the start node is at fromY +
                // 33 and the target at fromY + 33 - 110 = fromY - 77.
                this.toNode.setY(this.node.getY() - (this.toNode.getHeight() + this.slideGap) * Math.signum(progress));
            }
        }else{
            this.node.setX(this.fromPosition.x + (this.node.getWidth() + this.slideGap) * progress);
            if (this.toNode != null){
                this.toNode.setX(this.node.getX() - (this.toNode.getWidth() + this.slideGap) * Math.signum(progress));
            }
        }
        super.update(progress);
    }

    @Override
    public void start(Node from,Node to){
        // The same node passed twice is run as a single-node slide with no target.
        super.start(from,from == to ? null : to);
    }

    @Override
    public void setGap(float pixCount){
        this.slideGap = pixCount;
    }

    @Override
    public float getGap(){
        return this.slideGap;
    }
}
