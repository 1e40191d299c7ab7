package com.milarix.launcherframework.views.preview;

import com.android.launcher.sdk10.Launcher;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.Workspace;
import com.milarix.uiengine.events.ClickListener2;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.ColorQuad;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * The screen preview over the whole scene: the pages' tiles in rows of COLUMNS, the first page's
 * tile marked as the home screen, the shown page's tile focused. The tiles are made by the
 * subclass from the regions of preview.atlas.
 */
public abstract class BasePreview extends ColorQuad implements Preview, Launcher.PreviewScreen {

	public static final int COLUMNS = 3;

	protected final LauncherScene scene;
	protected final float previewWidth;
	protected final float previewHeight;
	protected final float homeBottomPadding;
	protected final TextureRegion previewRegion;
	protected final TextureRegion screenNormalRegion;
	protected final TextureRegion screenFocusRegion;
	protected final TextureRegion homeIconRegion;
	protected final TextureRegion homeBottomNormalRegion;
	protected final TextureRegion homeBottomFocusRegion;
	private final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("preview.atlas"));

	public BasePreview(LauncherScene scene) {
		super(new Color(0, 0, 0, 0.7f), scene.getWidth(), scene.getHeight());
		this.scene = scene;
		previewWidth = scene.getWidth() / (COLUMNS + 1);
		previewHeight = previewWidth * scene.getHeight() / scene.getWidth();
		homeBottomPadding = previewHeight / 20;
		previewRegion = atlas.findRegion("preview");
		screenNormalRegion = atlas.findRegion("screen_normal");
		screenFocusRegion = atlas.findRegion("screen_focus");
		homeIconRegion = atlas.findRegion("home_icon");
		homeBottomNormalRegion = atlas.findRegion("home_bottom_normal");
		homeBottomFocusRegion = atlas.findRegion("home_bottom_focus");
		enableTouch();
		setVisible(false);
	}

	@Override
	public void show(final Workspace workspace) {
		removeAllChildren();
		float gap = previewWidth / (COLUMNS + 1);
		for (int page = 0; page < workspace.getPageCount(); page++) {
			boolean focus = page == workspace.getCurrentPage();
			Node tile = page == 0 ? (focus ? createHomeFocus() : createHomeNormal())
					: (focus ? createPreviewFocus() : createPreviewNormal());
			TouchableNode cell = new TouchableNode();
			cell.setSize(previewWidth, previewHeight);
			cell.setPosition(gap + page % COLUMNS * (previewWidth + gap),
					getHeight() - (page / COLUMNS + 1) * (previewHeight + gap));
			cell.addChild(tile);
			cell.enableTouch();
			final int shown = page;
			cell.setOnClickListener(new ClickListener2() {
				@Override
				public void onClick(TouchableNode source, TouchEvent event) {
					workspace.snapToPage(shown);
					dismiss();
				}
			});
			addChild(cell);
		}
		setVisible(true);
	}

	@Override
	public void dismiss() {
		setVisible(false);
	}

	@Override
	public void dispose() {
		super.dispose();
		atlas.dispose();
	}
}
