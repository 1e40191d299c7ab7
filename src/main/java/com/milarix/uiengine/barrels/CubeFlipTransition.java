/*
 * Animates a cube-style swap between two nodes along one axis. The outgoing node slides by its own
 * width, turns about the vertical axis and sinks in z, while the incoming node follows from the
 * opposite side with the complementary angle and depth. start saves each node's z and color, the
 * first update saves anchor settings and a base position, each update offsets both nodes from that
 * base, and finish restores everything. The sign of progress picks the direction, and progress of
 * zero moves nothing.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;

public class CubeFlipTransition extends ViewTransition {
    
    /**
     * Anchor settings captured on the first update and written back in finish; fields prefixed
     * with other belong to the incoming node.
     */
    private boolean otherIgnoreAnchor = false;
    private boolean ignoreAnchor = false;
    private Vector2 otherAnchor = new Vector2();
    private Vector2 anchor = new Vector2();
    /**
     * Base positions from which every update offsets the nodes, expressed for a node that ignores
     * its anchor.
     */
    private Vector2 otherPosition = new Vector2();
    private Vector2 position = new Vector2();
    
    /**
     * Cleared in finish, so a reused instance captures anchors and base positions again on its
     * next first update.
     */
    private boolean initialized = false;
    private boolean vertical = false;
    /**
     * Reassigned on every update before it is read: 4 for vertical and 3 for horizontal motion.
     */
    private float depthDivisor = 2.0f;
    /**
     * Fractions of width or height that place each node's rotation origin, either 0.1 or 0.9,
     * swapped by the sign of progress.
     */
    private float otherOriginFraction = 0.0f;
    private float originFraction = 0.0f;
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
            // From here on, positions are set with the anchor ignored. If the anchor had been
            // honored, the base is x and y minus the origin; otherwise x and y are taken as they
            // are. Setting this base at once keeps later offsets consistent.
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
        // Negative progress sets the outgoing origin at 0.1 and the incoming origin at 0.9 of
        // their sizes; zero or positive progress swaps the two.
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
            depthDivisor = 3.0f;
        }
        
        // Horizontal case with progress -0.5, width 200 and base x 100: the outgoing node moves to
        // x 0 with origin x 20, turns -22.5 degrees and sits at z about -33.3. The incoming node
        // goes to x 200, turns 22.5 degrees and also sits at z about -33.3.
        if (progress < 0.0f) {
            if (vertical) {
                node.setY(position.y - (node.getHeight() * progress));
                node.setOriginY(node.getHeight() * originFraction);
                node.setToRotationXVisual3D(progress * 45.0f);
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            } else {
                node.setX(position.x + (node.getWidth() * progress));
                node.setOriginX(node.getWidth() * originFraction);
                node.setToRotationYVisual3D(progress * 45.0f);
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            }
            if (fadeEnabled) {
                // This local shadows the saved color field; only alpha changes, to 1 minus the
                // magnitude of progress.
                Color color = node.getColor();
                color.a = 1.0f - Math.abs(progress);
                node.setColor(color);
            }
            // The incoming node is placed from the outgoing node's width, height and coordinates,
            // not from its own.
            if (toNode != node && toNode != null) {
                if (vertical) {
                    toNode.setOriginY(toNode.getHeight() * otherOriginFraction);
                    toNode.setY(position.y - node.getHeight()
                            * (1 + progress));
                    toNode.setX(node.getX());
                    // The angle runs from 0 at progress -1 to 45 at progress 0, complementing the
                    // outgoing node's angle.
                    toNode.setToRotationXVisual3D((progress + 1) * 45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                } else {
                    toNode.setOriginX(toNode.getWidth() * otherOriginFraction);
                    toNode.setX(position.x + node.getWidth() * (1 + progress));
                    toNode.setY(node.getY());
                    toNode.setToRotationYVisual3D((progress + 1) * 45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                }
                if (fadeEnabled) {
                    Color color = toNode.getColor();
                    color.a = Math.abs(progress);
                    toNode.setColor(color);
                }
            }
        } else if (progress > 0.0f) {
            if (vertical) {
                node.setY(position.y - node.getHeight() * progress);
                node.setOriginY(node.getHeight() * originFraction);
                node.setToRotationXVisual3D(progress * 45.0f);
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            } else {
                node.setX(position.x + node.getWidth() * progress);
                node.setOriginX(node.getWidth() * originFraction);
                node.setToRotationYVisual3D(progress * 45.0f);
                node.setZ(-node.getWidth() * Math.abs(progress) / depthDivisor);
            }
            if (fadeEnabled) {
                Color color = node.getColor();
                color.a = 1.0f - Math.abs(progress);
                node.setColor(color);
            }
            if (toNode != node && toNode != null) {
                if (vertical) {
                    toNode.setOriginY(toNode.getHeight() * otherOriginFraction);
                    toNode.setY(position.y + node.getHeight() * (1 - progress));
                    toNode.setX(node.getX());
                    toNode.setToRotationXVisual3D((progress - 1) * 45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                } else {
                    toNode.setOriginX(toNode.getWidth() * otherOriginFraction);
                    // At progress 1 the incoming node reaches the outgoing node's base x with zero
                    // rotation and zero depth.
                    toNode.setX(position.x - node.getWidth() * (1 - progress));
                    toNode.setY(node.getY());
                    toNode.setToRotationYVisual3D((progress - 1) * 45.0f);
                    toNode.setZ(-node.getWidth()
                            * (1 - Math.abs(progress)) / depthDivisor);
                }
                if (fadeEnabled) {
                    Color color = toNode.getColor();
                    color.a = Math.abs(progress);
                    toNode.setColor(color);
                }
            }
        }
        super.update(progress);
    }
    
    @Override
    public void start(Node node, Node toNode) {
        // Saves z and color before the base start; Color.set copies the components, so later alpha
        // edits leave the saved values intact. The parameters shadow the node fields.
        if (toNode != null) {
            otherZ = toNode.getZ();
            otherColor.set(toNode.getColor());
        }
        z = node.getZ();
        color.set(node.getColor());
        super.start(node, toNode);
    }
}
