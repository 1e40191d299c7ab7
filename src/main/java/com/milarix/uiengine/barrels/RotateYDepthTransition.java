/*
 * Adds a depth push to the Y-axis flip: the visible node is moved back by up to a sixth of the
 * screen height while it rotates. update replaces the parent's rotation step and only records
 * progress.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.milarix.uiengine.nodes.Node;

public class RotateYDepthTransition extends RotateYTransition{
	
	private final float depth = (float)(Gdx.graphics.getHeight() / 6.0);

	@Override
	public void update(float progress){
		float progressAbs = Math.abs(progress);
		// sin(π|p|) peaks at |p| = 0.5, so the push is deepest at the swap point; for example, a
		// 1200 px screen gives -200.
		float zDistance = depthEnabled ? -(float)(depth * Math.sin(Math.PI * progressAbs)) : 0;
				
		if(progressAbs <= 0.5f){
			
			node.setVisible(true);
			node.setToTranslationVisual3D(0, 0, zDistance);
			node.rotateYVisual3D(progress * 180 );
			if(toNode != null) toNode.setVisible(false);
		
		}else{
			
			node.setVisible(false);
			if(toNode != null){
				toNode.setVisible(true);
				toNode.setToTranslationVisual3D(0, 0, zDistance);
				toNode.rotateYVisual3D((1 + progress) * 180 );
			}	
		
		}
		
		setProgress(progress);
	}
	
	@Override
	public void start(Node from, Node to) {
		super.start(from, from == to ? null : to);
	}
	
}
