/*
 * Touchable item view that shows a wallpaper thumbnail sprite with a selection marker, hidden at
 * first, near the icon's top-right corner. Each constructor sizes the view to the icon sprite,
 * adds the sprite, then attaches the marker. showMark and hideMark only toggle the marker's
 * visibility, and each size change recenters the icon.
 */
package com.milarix.launcher.display;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.nodes.ItemView;
import com.milarix.launcherframework.resources.AtlasManager;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;

public class WallpaperImageView extends ItemView{
	
	private static String markerAtlas = "launcher.atlas";
	private static String markerRegion = "live_half_drawer_selected";
	
	private Sprite markSprite;
	
	private Sprite iconSprite;
	
	public WallpaperImageView(Texture texture) {
		iconSprite = createIconSprite(texture);
		setSize(iconSprite.getSize());
		addChild(iconSprite);
		// initMark must run after iconSprite is set, because the marker is added as the icon's
		// child and placed from the icon's size.
		initMark();
		enableTouch();
	}
	
	public WallpaperImageView(TextureRegion textureRegion) {
		iconSprite = createIconSprite(textureRegion);
		setSize(iconSprite.getSize());
		addChild(iconSprite);
		initMark();
		enableTouch();
	}
	
	public void setIconTexture(Texture texture) {
		if (this.iconSprite != null) {
			iconSprite.setTexture(texture);
		}
	}
	
	@Override
    protected Node initChildren() {
        contentNode = new Node();
        addChild(contentNode, 10);
        return contentNode;
    }
	
	@Override
    protected void sizeChanged() {
        super.sizeChanged();
        layoutIcon();
    }
	
	private void initMark() {
		TextureRegion markRegion = AtlasManager.findRegion(markerAtlas, WallpaperImageView.markerRegion);
    	markSprite = new Sprite(markRegion);
    	if (iconSprite != null) {
    		iconSprite.addChild(markSprite);
    		// With anchor (1,1) used for positioning, the marker's top-right corner sits at the
    		// point given below.
    		markSprite.setAnchorPoint(1, 1);
    		markSprite.ignoreAnchorPointForPosition(false);
    		
    		// The marker is inset by a twelfth of the icon width on both axes; for a 120x120 icon
    		// p is 10, so its corner lands at (110, 110).
    		float p = iconSprite.getWidth() / 12;
    		markSprite.setPosition(iconSprite.getWidth() - p, iconSprite.getHeight() - p);
    		markSprite.setVisible(false);
    	}
    	
	}
	
	public void showMark() {
		if (markSprite != null) {
			markSprite.setVisible(true);
		}
	}
	
	private Sprite createIconSprite(Texture texture) {
		Sprite sprite = new Sprite(texture);
		sprite.ignoreAnchorPointForPosition(false);
		return sprite;
	}
	
	private Sprite createIconSprite(TextureRegion textureRegion) {
		Sprite sprite = new Sprite(textureRegion);
		sprite.ignoreAnchorPointForPosition(false);
		return sprite;
	}
	
	protected void layoutIcon() {
		if (null != iconSprite) {
			// Places the icon at the view's center; for example, a 200x100 view puts it at (100,
			// 50).
			iconSprite.setPosition(getWidth() / 2, getHeight() / 2);
		}
	}

	public void hideMark() {
		if (markSprite != null) {
			markSprite.setVisible(false);
		}
		
	}
	
}
