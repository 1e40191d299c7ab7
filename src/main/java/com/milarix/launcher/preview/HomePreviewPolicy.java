/*
 * Builds the scene-graph nodes for a launcher screen thumbnail in four variants: plain or
 * home-marked, each with a normal and a focused look. Every variant is a container of previewWidth
 * × previewHeight that holds a stretched nine-patch background. The home variants also place a
 * bottom bar under the home icon. Sizes, paddings and texture regions are inherited fields that
 * the four factory methods only read, so the methods can be called in any order and each call
 * returns fresh nodes.
 */
package com.milarix.launcher.preview;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.preview.BasePreview;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;

public class HomePreviewPolicy extends BasePreview implements Launcher.PreviewScreen {

	public HomePreviewPolicy(LauncherScene scene) {
		super(scene);
	}

	@Override
	public Node createPreviewNormal() {
		Node preViewNormal = new Node();
		preViewNormal.setSize(previewWidth, previewHeight);
		
		// preview background
		int leftAndRight = previewRegion.getRegionWidth() / 2 - 1;
		int topAndBottom = previewRegion.getRegionHeight() / 2 - 1;
		NinePatchSprite addBackground = new NinePatchSprite(screenNormalRegion, leftAndRight, leftAndRight, topAndBottom, topAndBottom);
		addBackground.setSize(previewWidth, previewHeight);
		// Positions act as centres: the background, sized to the whole node, is centred at half
		// its width and height.
		addBackground.setPosition(previewWidth / 2.0F, previewHeight / 2.0F);
		preViewNormal.addChild(addBackground);

		// preview bottom
		Sprite home = new Sprite(homeIconRegion);
		// The icon is centred in a strip as tall as the icon plus homeBottomPadding, lying along
		// the y = 0 edge. With a 48-pixel icon and 16 of padding, its centre lands at y = 32.
		home.setPosition(previewWidth / 2.0F, (home.getHeight() + homeBottomPadding) / 2.0F);
		preViewNormal.addChild(home);

		return preViewNormal;
	}
	
	@Override
	public Node createPreviewFocus() {
		Node preViewFocus = new Node();
		preViewFocus.setSize(previewWidth, previewHeight);
		
		// preview background
		int leftAndRight = previewRegion.getRegionWidth() / 2 - 1;
		int topAndBottom = previewRegion.getRegionHeight() / 2 - 1;
		NinePatchSprite addBackground = new NinePatchSprite(screenFocusRegion, leftAndRight, leftAndRight, topAndBottom, topAndBottom);
		addBackground.setSize(previewWidth, previewHeight);
		addBackground.setPosition(previewWidth / 2.0F, previewHeight / 2.0F);
		preViewFocus.addChild(addBackground);

		// preview bottom
		Sprite home = new Sprite(homeIconRegion);
		home.setPosition(previewWidth / 2.0F, (home.getHeight() + homeBottomPadding) / 2.0F);
		preViewFocus.addChild(home);
		return preViewFocus;
	}
	
	@Override
	public Node createHomeNormal() {
		Node homeNormal = new Node();
		homeNormal.setSize(previewWidth, previewHeight);
		
		int screenNormalRegionLeftAndRight = screenNormalRegion.getRegionWidth() / 2 - 1;
		int screenNormalRegionTopAndbottom = screenNormalRegion.getRegionHeight() / 2 - 1;
		NinePatchSprite addBackground = new NinePatchSprite(screenNormalRegion, screenNormalRegionLeftAndRight,
				screenNormalRegionLeftAndRight, screenNormalRegionTopAndbottom, screenNormalRegionTopAndbottom);
		addBackground.setSize(previewWidth, previewHeight);
		addBackground.setPosition(previewWidth / 2.0F, previewHeight / 2.0F);
		homeNormal.addChild(addBackground);
		
		int leftAndRight = homeBottomNormalRegion.getRegionWidth() / 2 - 1;
		// One vertical inset stays at 1 and the other is regionHeight - 2, so just one pixel row
		// stretches vertically; a 10-pixel-high region keeps 1 + 8 fixed rows. The horizontal
		// insets split the region in half, as for the background.
		int topAndBottom = homeBottomNormalRegion.getRegionHeight() - 1 - 1;
		NinePatchSprite homeBottom = new NinePatchSprite(homeBottomNormalRegion, leftAndRight, leftAndRight, 1, topAndBottom);
		Sprite home = new Sprite(homeIconRegion);
		// The bar is exactly as tall as the icon strip, so its centre matches where the preview
		// methods put the icon, and the icon is then moved onto that centre.
		homeBottom.setSize(previewWidth, home.getHeight() + homeBottomPadding);
		homeBottom.setPosition(previewWidth / 2.0F, homeBottom.getHeight() / 2.0F);
		home.setPosition(homeBottom.getPosition());
		
		// The bar is added before the icon, making the icon the last child.
		homeNormal.addChild(homeBottom);
		homeNormal.addChild(home);

		return homeNormal;
	}
	
	@Override
	public Node createHomeFocus() {
		Node homeFocus = new Node();
		homeFocus.setSize(previewWidth, previewHeight);
		
		int screenFocusRegionLeftAndRight = screenFocusRegion.getRegionWidth() / 2 - 1;
		int screenFocusRegionTopAndbottom = screenFocusRegion.getRegionHeight() / 2 - 1;
		NinePatchSprite addBackground = new NinePatchSprite(screenFocusRegion, screenFocusRegionLeftAndRight,
				screenFocusRegionLeftAndRight, screenFocusRegionTopAndbottom, screenFocusRegionTopAndbottom);
		addBackground.setSize(previewWidth, previewHeight);
		addBackground.setPosition(previewWidth / 2.0F, previewHeight / 2.0F);
		homeFocus.addChild(addBackground);
		
		// Same bar layout as createHomeNormal, built from the focus regions.
		int leftAndRight = homeBottomFocusRegion.getRegionWidth() / 2 - 1;
		int topAndBottom = homeBottomFocusRegion.getRegionHeight() - 1 - 1;
		NinePatchSprite homeBottom = new NinePatchSprite(homeBottomFocusRegion, leftAndRight, leftAndRight, 1, topAndBottom);
		Sprite home = new Sprite(homeIconRegion);
		homeBottom.setSize(previewWidth, home.getHeight() + homeBottomPadding);
		homeBottom.setPosition(previewWidth / 2.0F, homeBottom.getHeight() / 2.0F);
		home.setPosition(homeBottom.getPosition());
		
		homeFocus.addChild(homeBottom);
		homeFocus.addChild(home);

		return homeFocus;
	}
	
}
