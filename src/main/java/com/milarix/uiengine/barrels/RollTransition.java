/*
 * Rolls two nodes about an axis set back by half the node's width or height, like adjacent faces
 * of a turning box. Each update builds fresh matrices from the progress value, rotating them a
 * quarter turn apart. When depth is enabled, it also pushes them back along a sine curve. The
 * incoming node is moved once onto the outgoing node's position. finish removes the transforms,
 * restores the base-class positions and resets alpha to 1.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.milarix.uiengine.nodes.Node;

public class RollTransition extends ViewTransition {
    
    /**
     * Half the node's width or height, set in start; it fixes the rotation axis distance.
     */
    private float halfSize = 0.0f;
    private float amplitude = 0.0f;
    private boolean positioned = false;
    private boolean vertical = false;
    
    @Override
    public void finish() {
        positioned = false;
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
        // Zero at progress 0 and magnitude 1 and largest at magnitude 0.5, scaled by amplitude.
        float depth = (float) Math.sin(Math.PI * Math.abs(progress))
                * amplitude;
        if (toNode != null) {
            // Width 300 with a 720-pixel screen and progress 0.5 gives halfSize 150 and depth 120:
            // translate by 30, rotate -45 degrees, translate back by 150.
            toTransform.translate(0.0f, 0.0f, halfSize - depth);
            if (vertical) {
                // Signum gives -90 times (progress - 1) for positive progress, so progress 0.5
                // yields 45 degrees and progress 1 yields 0.
                toTransform.rotate(1.0f, 0.0f, 0.0f, -90.0f * (progress - Math.signum(progress)));
            } else {
                toTransform.rotate(0.0f, 1.0f, 0.0f, -90.0f * (progress - Math.signum(progress)));
            }
            toTransform.translate(0.0f, 0.0f, -halfSize);
            toNode.setTransformVisual3D(toTransform);
            if (fadeEnabled) {
                Color tempColor = toNode.getColor();
                tempColor.a = toOpacity + opacityDelta * Math.abs(progress);
                toNode.setColor(tempColor);
            }

            // Placed on the outgoing node's position only on the first update, so the two share
            // the rotation axis.
            if (!positioned) {
                toNode.setPosition(node.getX(), node.getY());
                positioned = true;
            }
        }
        if (toNode != node) {
            fromTransform.translate(0.0f, 0.0f, halfSize - depth);
            if (vertical) {
                fromTransform.rotate(1.0f, 0.0f, 0.0f, -90.0f * progress);
            } else {
                fromTransform.rotate(0.0f, 1.0f, 0.0f, -90.0f * progress);
            }
            fromTransform.translate(0.0f, 0.0f, -halfSize);

            node.setTransformVisual3D(fromTransform);
            if (fadeEnabled) {
                Color tempColor = node.getColor();
                tempColor.a = fromOpacity - opacityDelta * Math.abs(progress);
                node.setColor(tempColor);
            }
        }
        super.update(progress);
    }

    @Override
    public void start(Node fNode, Node tNode) {
        // The same node given twice means there is no incoming node.
        if (fNode == tNode) {
            tNode = null;
        }
        if (vertical) {
            halfSize = fNode.getHeight() / 2.0f;
        } else {
            halfSize = fNode.getWidth() / 2.0f;
        }
        // Without depth, amplitude is 0.
        if (depthEnabled) {
            amplitude = Gdx.graphics.getHeight() / 6.0f;
        } else {
            amplitude = 0.0f;
        }
        
        super.start(fNode, tNode);
    }
    
}
