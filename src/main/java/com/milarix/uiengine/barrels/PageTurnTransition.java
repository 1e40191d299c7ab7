/*
 * Turns a node over like a page hinged on one edge while the other node turns in from the adjacent
 * side. start saves origins and anchor flags and enables face culling. The first update uses the
 * sign of progress to place the incoming node before or after the outgoing one, records base
 * positions and moves anchors to the hinge edges. Each update then slides both nodes and rotates
 * them up to 90 degrees about the x or y axis. finish restores origins, visibility, positions and
 * anchor flags and turns culling off.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.milarix.uiengine.nodes.Node;

public class PageTurnTransition extends ViewTransition {
    
    /**
     * Base positions recorded on the first update; fields prefixed with other belong to the
     * incoming node.
     */
    private float startX;
    private float otherStartY;
    private float startY;
    private float otherStartX;
    /**
     * Cleared in finish so the next run redoes the first-update setup.
     */
    private boolean started = false;
    private boolean vertical = false;
    
    /**
     * Origins and anchor flags saved in start, before the first update changes anchor points.
     */
    private float otherOriginX = 0.0f;
    private float otherOriginY = 0.0f;
    private float originX = 0.0f;
    private float originY = 0.0f;
    private boolean otherIgnoreAnchor = false;
    private boolean ignoreAnchor = false;
    
    private final GL20 gl;
    
    public PageTurnTransition() {
        gl = Gdx.graphics.getGL20();
    }
    
    @Override
    public void finish() {
        started = false;
        gl.glDisable(GL20.GL_CULL_FACE);
        
        if (toNode != null) {
            toNode.disableTransformVisual3D();
            toNode.setOrigin(otherOriginX, otherOriginY);
            toNode.setVisible(true);
            toNode.setPosition(toPosition);
            toNode.ignoreAnchorPointForPosition(otherIgnoreAnchor);
            
            Color tempColor = toNode.getColor();
            tempColor.a = 1.0f;
            toNode.setColor(tempColor);
        }
        node.disableTransformVisual3D();
        node.setOrigin(originX, originY);
        node.setVisible(true);
        
        node.setPosition(fromPosition);
        node.ignoreAnchorPointForPosition(ignoreAnchor);
        
        Color tempColor = node.getColor();
        tempColor.a = 1.0f;
        node.setColor(tempColor);

        super.finish();
    }
    
    @Override
    public void update(float progress) {
        // The setup depends on the sign of the first progress value, and zero follows the negative
        // path. Reversing direction mid-run keeps the first placement.
        if (!started) {
            if (progress > 0.0f) {
                if (toNode != null) {
                    if (vertical) {
                        // Positive progress puts the incoming node one height below or one width
                        // to the left of the outgoing node.
                        toNode.setY(node.getY() - node.getHeight());
                        toNode.setX(node.getX());
                    } else {
                        toNode.setX(node.getX() - node.getWidth());
                        toNode.setY(node.getY());
                    }
                    // Base is position minus origin when the anchor was honored; the flag was
                    // saved in start.
                    if (!otherIgnoreAnchor) {
                        otherStartX = toNode.getX() - toNode.getOriginX();
                        otherStartY = toNode.getY() - toNode.getOriginY();
                    } else {
                        otherStartX = toNode.getX();
                        otherStartY = toNode.getY();
                    }
                    if (vertical) {
                        // The hinge moves to the far edge of the incoming node, and the anchor is
                        // then honored so rotation turns about it.
                        toNode.setAnchorPoint(0, 1.0f);
                    } else {
                        toNode.setAnchorPoint(1.0f, 0);
                    }
                    toNode.ignoreAnchorPointForPosition(false);
                }
                if (!ignoreAnchor) {
                    startX = node.getX() - node.getOriginX();
                    startY = node.getY() - node.getOriginY();
                } else {
                    startX = node.getX();
                    startY = node.getY();
                }
                node.setAnchorPoint(0.0f, 0.0f);
                node.ignoreAnchorPointForPosition(false);
            } else {
                if (toNode != null) {
                    if (vertical) {
                        // Zero or negative progress puts the incoming node on the other side, one
                        // size beyond the outgoing node.
                        toNode.setY(node.getY() + node.getHeight());
                        toNode.setX(node.getX());
                    } else {
                        toNode.setX(node.getX() + node.getWidth());
                        toNode.setY(node.getY());
                    }
                    if (!otherIgnoreAnchor) {
                        otherStartX = toNode.getX() - toNode.getOriginX();
                        otherStartY = toNode.getY() - toNode.getOriginY();
                    } else {
                        otherStartX = toNode.getX();
                        otherStartY = toNode.getY();
                    }
                    toNode.setAnchorPoint(0, 0);
                    toNode.ignoreAnchorPointForPosition(false);
                }
                
                if (!ignoreAnchor) {
                    startX = node.getX() - node.getOriginX();
                    startY = node.getY() - node.getOriginY();
                } else {
                    startX = node.getX();
                    startY = node.getY();
                }
                
                // The outgoing node hinges on its far edge here; the extra size term in the
                // negative branch below goes with this anchor.
                if (vertical) {
                    node.setAnchorPoint(0.0f, 1.0f);
                } else {
                    node.setAnchorPoint(1.0f, 0.0f);
                }
                node.ignoreAnchorPointForPosition(false);
            }
            started = true;
        }
        // Horizontal case with width 200 and progress 0.5: the outgoing node moves to startX + 100
        // and turns 45 degrees. The incoming node moves to otherStartX + 300 and turns -45
        // degrees, reaching 0 degrees at progress 1.
        if (progress > 0.0f) {
            if (vertical) {
                if (toNode != null) {
                    toNode.setPosition(otherStartX, otherStartY + node.getHeight()
                            + node.getHeight() * progress);
                    toNode.setToRotationXVisual3D((progress - 1) * -90.0f);
                }
                node.setPosition(startX, startY + node.getHeight() * progress);
                node.setToRotationXVisual3D(progress * -90.0f);
            } else {
                if (toNode != null) {
                    toNode.setPosition(otherStartX + node.getWidth()
                            + node.getWidth() * progress, otherStartY);
                    toNode.setToRotationYVisual3D((progress - 1) * 90.0f);
                }
                node.setPosition(startX + node.getWidth() * progress, startY);
                node.setToRotationYVisual3D(progress * 90.0f);
            }
        } else {
            if (vertical) {
                if (toNode != null) {
                    toNode.setPosition(otherStartX, otherStartY
                            + node.getHeight() * progress);
                    toNode.setToRotationXVisual3D((progress + 1) * -90.0f);
                }
                node.setPosition(startX, startY + node.getHeight()
                        * (1 + progress));
                node.setToRotationXVisual3D(progress * -90.0f);
            } else {
                if (toNode != null) {
                    toNode.setPosition(otherStartX + node.getWidth() * progress, otherStartY);
                    toNode.setToRotationYVisual3D((progress + 1) * 90.0f);
                }
                node.setPosition(startX + node.getWidth() * (1 + progress),
                        startY);
                node.setToRotationYVisual3D(progress * 90.0f);
            }
        }
        super.update(progress);
    }
    
    @Override
    public void start(Node fNode, Node tNode) {
        // The same node given twice is treated as having no incoming node.
        if (fNode == tNode) {
            tNode = null;
        }
        if (tNode != null) {
            otherOriginX = tNode.getOriginX();
            otherOriginY = tNode.getOriginY();
            otherIgnoreAnchor = tNode.isIgnoreAnchorPointForPosition();
        }
        originX = fNode.getOriginX();
        originY = fNode.getOriginY();
        ignoreAnchor = fNode.isIgnoreAnchorPointForPosition();
        
        // Culling hides a page's back face once it turns past 90 degrees.
        gl.glEnable(GL20.GL_CULL_FACE);
        super.start(fNode, tNode);
    }
   
}
