/*
 * Folds one node away and the other in, like a page rotating about an axis set back by half its
 * width or height. Each update builds fresh matrices that push the pair back by a sine-shaped
 * depth and rotate them in opposite quarter turns. The first update also places the incoming node
 * once, offset by the gap in the direction of progress. Face culling is enabled in start and
 * disabled in finish, and finish removes the transforms and resets alpha to 1.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.milarix.uiengine.nodes.Node;

public class PageFoldTransition extends ViewTransition {
    
    private float amplitude;
    private float pivot = 0.0f;
    private boolean positioned = false;
    private float offset = 0.0f;
    private boolean vertical = false;
    
    /**
     * Fetched in the constructor, so instances must be created after Gdx.graphics exists.
     */
    private final GL20 gl;
    
    public PageFoldTransition() {
        gl = Gdx.graphics.getGL20();
    }
    
    @Override
    public void finish() {
        positioned = false;
        // Turns off the culling that start enabled; alpha is set to 1 rather than to a saved
        // value.
        gl.glDisable(GL20.GL_CULL_FACE);
        if (toNode != null) {
            toNode.disableTransformVisual3D();
            toNode.setPosition(toPosition);
            
            Color tempColor = toNode.getColor();
            tempColor.a = 1.0f;
            toNode.setColor(tempColor);
        }
        node.disableTransformVisual3D();
        node.setPosition(fromPosition);
        
        Color tempColor = node.getColor();
        tempColor.a = 1.0f;
        node.setColor(tempColor);
        
        super.finish();
    }
    
    @Override
    public void update(float progress) {
        Matrix4 fromTransform = new Matrix4();
        Matrix4 toTransform = new Matrix4();
        fromTransform.idt();
        toTransform.idt();
        // Zero at progress 0 and magnitude 1, peaking at magnitude 0.5: with a 1080-pixel screen
        // the peak is 180.
        float depth = (float) Math.sin(Math.PI * Math.abs(progress))
                * amplitude;
        if (node == null) {
            toNode = null;
            node = null;
        }
        if (toNode != node) {
            // Translate, rotate, translate back: this rotates about an axis at z equal to pivot
            // and pushes the node back by depth.
            fromTransform.translate(0.0f, 0.0f, pivot - depth);
            if (vertical) {
                fromTransform.rotate(1.0f, 0.0f, 0.0f, 90.0f * progress);
            } else {
                fromTransform.rotate(0.0f, 1.0f, 0.0f, 90.0f * progress);
            }
            fromTransform.translate(0.0f, 0.0f, -pivot);
            node.setTransformVisual3D(fromTransform);
            if (fadeEnabled) {
                Color tempColor = node.getColor();
                tempColor.a = 1.0f - Math.abs(progress);
                node.setColor(tempColor);
            }
        }
        if (toNode != null) {
            toTransform.translate(0.0f, 0.0f, pivot - depth);
            if (vertical) {
                // Math.signum makes the incoming angle 90 times (progress - 1) for positive
                // progress and (progress + 1) for negative. Progress 0.5 gives -45 degrees against
                // the outgoing node's 45, and at magnitude 1 it reaches 0.
                toTransform.rotate(1.0f, 0.0f, 0.0f, 90.0f * (progress - Math.signum(progress)));
            } else {
                toTransform.rotate(0.0f, 1.0f, 0.0f, 90.0f * (progress - Math.signum(progress)));
            }
            toTransform.translate(0.0f, 0.0f, -pivot);
            toNode.setTransformVisual3D(toTransform);
            if (fadeEnabled) {
                Color tempColor = toNode.getColor();
                tempColor.a = Math.abs(progress);
                toNode.setColor(tempColor);
            }
        }
        // Placed only once per run, on the side given by the sign of the first nonzero progress; a
        // first update at zero puts it at the unshifted start.
        if (toNode != node && toNode != null && !positioned) {
            if (vertical) {
                toNode.setPosition(node.getX(), fromPosition.y + Math.signum(progress) * offset);
            } else {
                toNode.setPosition(fromPosition.x + Math.signum(progress) * offset, node.getY());
            }
            positioned = true;
        }
        super.update(progress);
    }
    
    @Override
    public void start(Node fNode, Node tNode) {
        if (fNode == tNode) {
            tNode = null;
        }
        
        if (vertical) {
            // Negative half of the node's size, e.g. -200 for width 400, so the axis sits behind
            // the node's plane.
            pivot = fNode.getHeight() / -2.0f;
        } else {
            pivot = fNode.getWidth() / -2.0f;
        }
        
        amplitude = (float) (Gdx.graphics.getHeight() / 6.0);
        
        // With culling on, faces turned away from the viewer are not drawn.
        gl.glEnable(GL20.GL_CULL_FACE);
        super.start(fNode, tNode);
    }
    
    /**
     * The gap is stored as the offset used to place the incoming node.
     */
    @Override
    public void setGap(float gap) {
        offset = gap;
    }

    @Override
    public float getGap() {
        return offset;
    }
    
}
