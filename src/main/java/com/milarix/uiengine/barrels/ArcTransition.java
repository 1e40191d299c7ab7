/*
 * Moves the start node sideways along an arc while turning it to 180 degrees, and swings the
 * optional target node in from the opposite side with the opposite rotation. start reads the start
 * node's size and derives the arc depth, update places both nodes from the signed progress, and
 * finish puts both back at their saved positions with zero rotation before the base class notifies
 * listeners and drops its node references.
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

/**
 * 起始视图沿弧线移出并旋转，目标视图（如果存在）从另一侧沿弧线旋转进入。
 */

public class ArcTransition extends ViewTransition{
    private float arcHeight;
    private float width;
    private float height;
    private boolean initialized = false;
    @Override
    public void finish(){
        this.node.setPosition(fromPosition);
        this.node.setRotation(0f);
        if (this.toNode != null){
            this.toNode.setPosition(toPosition);
            this.toNode.setRotation(0f);
        }
        this.initialized = false;
        super.finish();
    }

    @Override
    public void update(float progress){
        float sign = Math.signum(progress);
        float dx = width * 2f * sign;
        if (this.toNode != null){
            // On the first update the target is only placed two start-widths away on the far side,
            // with no arc offset; from the second update on it follows the arc, until finish
            // clears the flag again.
            if (!this.initialized){
                this.toNode.setPosition(fromPosition.x - dx, fromPosition.y);
                this.initialized = true;
            }else{
                // The target closes on fromPosition as |progress| grows, so it ends where the
                // start node began, not at its own saved toPosition.
                this.toNode.setPosition(
                    fromPosition.x - dx * (1f - Math.abs(progress)),
                    fromPosition.y - com.badlogic.gdx.math.MathUtils.sinDeg(180f * progress) * this.arcHeight * Math.signum(progress));
            }
            this.toNode.setRotation(-180f * (1f - progress));
        }
        // Multiplying by the sign of progress makes the dip go the same way in both directions: at
        // progress 0.5 and -0.5 the sine term is 1 and -1, and the sign turns both into the same y
        // offset.
        this.node.setPosition(
            fromPosition.x + width * progress * 2f,
            fromPosition.y - com.badlogic.gdx.math.MathUtils.sinDeg(180f * progress) * this.arcHeight * Math.signum(progress));
        this.node.setRotation(180f * progress);
        super.update(progress);
    }

    @Override
    public void start(Node from, Node to){
        this.width = from.getWidth();
        this.height = from.getHeight();
        // For a 100 by 160 node the depth is (160 - 100) / 3 = 20, so the node sits 20 below
        // fromPosition.y at progress ±0.5; a node wider than it is tall gives a negative value and
        // the arc bends upward.
        this.arcHeight = (this.height - this.width) / 3f;
        super.start(from, to);
    }

}
