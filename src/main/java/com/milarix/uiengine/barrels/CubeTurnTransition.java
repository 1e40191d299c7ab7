/*
 * Turns a pair of nodes like the faces of a rotating cube. The first update switches both nodes to
 * ignore their anchor and records base positions. Each later update slides the outgoing node by
 * its size, plus 50 units when moving horizontally. It also rotates the node against the sign of
 * progress and pushes it back in z. The incoming node takes the complementary position, angle and
 * depth on the opposite side. start saves z and color, and finish restores them along with the
 * anchors and positions.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;

public class CubeTurnTransition extends ViewTransition {
    
    /**
     * Anchor settings of the incoming (other) and outgoing nodes, read on the first update and
     * written back in finish.
     */
    private boolean otherIgnoreAnchor = false;
    private boolean ignoreAnchor = false;
    private Vector2 otherAnchor = new Vector2();
    private Vector2 anchor = new Vector2();
    /**
     * Base positions that all per-frame offsets are added to.
     */
    private Vector2 otherPosition = new Vector2();
    private Vector2 position = new Vector2();
    
    /**
     * Reset in finish so the next run recaptures anchors on its first update.
     */
    private boolean initialized = false;
    private boolean vertical = false;
    /**
     * Overwritten each update, to 4 for vertical and 2 for horizontal motion; it divides the z
     * depth.
     */
    private float depthDivisor = 2.0f;
    private float otherOriginFraction = 0.0f;
    private float originFraction = 0.0f;
    /**
     * Saved in start and restored in finish; Color.set copies the components.
     */
    private float otherZ = 0.0f;
    private Color otherColor = new Color();
    private float z = 0.0f;
    private Color color = new Color();
    
    @Override
    public void finish() {
        if (toNode != null) {
            toNode.ignoreAnchorPointForPosition(otherIgnoreAnchor);
            toNode.setAnchorPoint(otherAnchor);
            toNode.setPosition(toPosition);
            
            toNode.disableTransformVisual3D();
            toNode.setZ(otherZ);
            toNode.setColor(otherColor);
        }
        node.ignoreAnchorPointForPosition(ignoreAnchor);
        node.setAnchorPoint(anchor);
        node.setPosition(fromPosition);
        
        node.disableTransformVisual3D();
        node.setZ(z);
        node.setColor(color);
        initialized = false;
        super.finish();
    }
    
    @Override
    public void update(float progress) {
        if (!this.initialized) {
            ignoreAnchor = node.isIgnoreAnchorPointForPosition();
            node.getAnchorPoint(anchor);
            // With the anchor now ignored, the base is x and y minus the origin if the anchor had
            // been honored, or plain x and y if it was already ignored.
            node.ignoreAnchorPointForPosition(true);
            if (!ignoreAnchor) {
                position.set(node.getX() - node.getOriginX(),
                        node.getY() - node.getOriginY());
            } else {
                position.set(node.getX(), node.getY());
            }
            
            node.setPosition(position);
            if (toNode != null) {
                otherIgnoreAnchor = toNode.isIgnoreAnchorPointForPosition();
                toNode.getAnchorPoint(otherAnchor);
                toNode.ignoreAnchorPointForPosition(true);
                if (!otherIgnoreAnchor) {
                    otherPosition.set(toNode.getX() - toNode.getOriginX(),
                            toNode.getY() - toNode.getOriginY());
                } else {
                    otherPosition.set(toNode.getX(), toNode.getY());
                }
                toNode.setPosition(otherPosition);
            }
            initialized = true;
        }
        // The origin fraction decides which edge each node pivots near; zero progress takes the
        // second branch but then moves nothing.
        if (progress < 0.0f) {
            originFraction = 0.1f;
            otherOriginFraction = 0.9f;
        } else {
            originFraction = 0.9f;
            otherOriginFraction = 0.1f;
        }
        
        if (vertical) {
            depthDivisor = 4.0f;
        } else {
            depthDivisor = 2.0f;
        }
        
        if (progress < 0.0f) {
            if (vertical) {
                node.setY(position.y - (node.getHeight() * progress));
                node.setOriginY(node.getHeight() * originFraction);
                // The angle is negated, so progress -0.5 gives +22.5 degrees.
                node.setToRotationXVisual3D(progress * -45.0f);
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            } else {
                // Horizontal travel adds 50 to the width. With width 200, progress 0.5 and base x
                // 100, the outgoing node lands at 225 and the incoming node at -25. That leaves a
                // 50-unit gap between the incoming node's right edge at 175 and the outgoing
                // node's left edge.
                node.setX(position.x + ((node.getWidth() + 50.0f) * progress));
                node.setOriginX(node.getWidth() * originFraction);
                node.setToRotationYVisual3D(progress * -45.0f);
                // The divisor of 2 makes the horizontal depth reach half the width at progress
                // magnitude 1, e.g. -100 for width 200.
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            }
            
            if (fadeEnabled) {
                Color color = node.getColor();
                // This local shadows the saved color field; alpha falls linearly from fromOpacity
                // by opacityDelta times the progress magnitude.
                color.a = fromOpacity - opacityDelta * Math.abs(progress);
                node.setColor(color);
            }
            // The incoming node's coordinates derive from the outgoing node's size and base, so
            // both move as one rigid pair.
            if (toNode != node && toNode != null) {
                if (vertical) {
                    toNode.setOriginY(toNode.getHeight() * otherOriginFraction);
                    toNode.setY(position.y - node.getHeight()
                            * (1 + progress));
                    toNode.setX(node.getX());
                    toNode.setToRotationXVisual3D((progress + 1) * -45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                } else {
                    toNode.setOriginX(toNode.getWidth() * otherOriginFraction);
                    toNode.setX(position.x + ((node.getWidth() + 50.0f) * (1 + progress)));
                    toNode.setY(node.getY());
                    toNode.setToRotationYVisual3D((progress + 1) * -45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                }
                if (fadeEnabled) {
                    Color color = toNode.getColor();
                    // Incoming alpha rises from toOpacity by the same delta the outgoing node
                    // loses.
                    color.a = toOpacity + opacityDelta
                            * Math.abs(progress);
                    toNode.setColor(color);
                }
            }
        } else if (progress > 0.0f) {
            if (vertical) {
                node.setY(position.y - node.getHeight() * progress);
                node.setOriginY(node.getHeight() * originFraction);
                node.setToRotationXVisual3D(progress * -45.0f);
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            } else {
                node.setX(position.x + (node.getWidth() + 50.0f) * progress);
                node.setOriginX(node.getWidth() * originFraction);
                node.setToRotationYVisual3D(progress * -45.0f);
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            }
            
            if (fadeEnabled) {
                Color color = node.getColor();
                color.a = fromOpacity - opacityDelta * Math.abs(progress);
                node.setColor(color);
            }
            if (toNode != node && toNode != null) {
                if (vertical) {
                    toNode.setOriginY(toNode.getHeight() * otherOriginFraction);
                    toNode.setY(position.y + node.getHeight() * (1 - progress));
                    toNode.setX(node.getX());
                    toNode.setToRotationXVisual3D((progress - 1) * -45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                } else {
                    toNode.setOriginX(toNode.getWidth() * otherOriginFraction);
                    // At progress 1 this equals the outgoing node's base x, with rotation and
                    // depth back at zero.
                    toNode.setX(position.x - (node.getWidth() + 50.0f) * (1 - progress));
                    toNode.setY(node.getY());
                    toNode.setToRotationYVisual3D((progress - 1) * -45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                }
                if (fadeEnabled) {
                    Color color = toNode.getColor();
                    color.a = toOpacity + opacityDelta * Math.abs(progress);
                    toNode.setColor(color);
                }
            }
        }
        super.update(progress);
    }
    
    @Override
    public void start(Node node, Node toNode) {
        // Passing the same node twice is treated as having no incoming node; only the parameter
        // changes before it is passed to the base start.
        if (node == toNode) {
            toNode = null;
        }
        if (toNode != null) {
            otherZ = toNode.getZ();
            otherColor.set(toNode.getColor());
        }
        z = node.getZ();
        color.set(node.getColor());
        super.start(node, toNode);
    }
}
