/*
 * Keeps blurred copies of the wallpaper for a scene: one background sprite that can move between
 * parent nodes, and one overlay sprite built from a capture of the scene itself. On a wallpaper
 * change the background is reset to the atlas fallback region, then a worker thread turns a static
 * wallpaper into a pixmap and posts it to the GDX UI thread, where it is blurred and set on the
 * background. A live wallpaper keeps the fallback region. Sprite creation and texture swaps run
 * under a lazily made lock, and the offsets stored by setWallpaperOffsets place the background
 * when it is attached or created.
 */
package com.milarix.launcherframework.scene;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.milarix.launcherframework.resources.AtlasManager;
import com.milarix.launcherframework.resources.utils.DrawableUtils;
import com.milarix.launcherframework.wallpaper.WallpaperSurface;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.graphics.UIFrameBuffer;
import com.milarix.uiengine.graphics.UIGraphics2D;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.graphics.filter.UIBlurColorFilter;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.RenderTexture;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.utils.UIConfiguration;

/**
 * 模糊壁纸背景支持
 */
public abstract class LauncherWallpaperScene extends LauncherScene implements WallpaperSurface {

	private Sprite blurOverlay;
	private Sprite blurBackground;

	private Object lock;

	public LauncherWallpaperScene(Activity activity) {
		super(activity);
		// Registers this scene as the wallpaper manager's surface; the WallpaperSurface methods
		// below are its side of that link.
		wallpaperManager.setWallpaperSurface(this);
	}

	@Override
	public void attachBlurBackground(Node parent) {
		lock = getLock();
		synchronized (lock) {
			if (blurBackground != null) {
				Node o = blurBackground.getParentNode();
				if (o != null) {
					// Stops all actions of the old parent, not just those of the sprite.
					o.stopAllActions();
				}
				blurBackground.removeFromParent(); // 把背景从原有父亲中删除
				// Repositions to the last stored offsets, because setWallpaperOffsets moves only
				// wallpaperNode and leaves this sprite where it was.
				blurBackground.setPosition(wallpaperOffsetX, wallpaperOffsetY);
				blurBackground.setClippingRect(-1, -1, -1, -1); // 取消区域剪切
				parent.addChild(blurBackground, -19); // 桌面背景，可以在很多个父亲中切换
			} else {
				// First call: starts from the atlas fallback region, twice the scene width wide
				// and clipped to its bounds; updateBlurBackground swaps in a blurred texture once
				// one is ready.
				blurBackground = new Sprite(AtlasManager.findRegion("launcher.atlas", "default_blur_background"));
				blurBackground.ignoreAnchorPointForPosition(true);
				blurBackground.setSize(getWidth() * 2f, sceneHeight);
				blurBackground.setPosition(wallpaperOffsetX, wallpaperOffsetY);
				blurBackground.setClippingToBounds(true);
				parent.addChild(blurBackground, -19); // 桌面背景
			}
		}
	}

	public void showBlurredWallpaper(Node parent) {
		attachBlurBackground(parent);
		lock = getLock();
		synchronized (lock) {
			Texture texture = null;
			// Captures this scene into a pixmap; a null result leaves texture null, so
			// createBlurSprite falls back to the atlas region.
			Pixmap pixmap = new RenderTexture(this).capturePixmap(true); // 抓壁纸截图
			if (pixmap != null) {
				// Blur size 24 here, smaller than the 64 used for the wallpaper background.
				int size = 24;
				UIBlurColorFilter filter = new UIBlurColorFilter(size);
				filter.loadPixmap(pixmap);

				PixmapTextureData data;
				// When texture restore is off, PixmapTextureData gets no format override, no
				// mipmaps and disposePixmap set to true.
				if (UIConfiguration.getInstance().isTextureRestoreEnabled()) {
					data = new UIFrameBuffer(pixmap);
				} else {
					data = new PixmapTextureData(pixmap, null, false, true);
				}
				texture = new UITexture(data) {
					@Override
					public void dispose() {
						// Acts only while glHandle is nonzero; for managed data the pixmap is
						// taken back and disposed before the GL texture is released.
						if (glHandle != 0) {
							if (getTextureData().isManaged()) {
								getTextureData().consumePixmap().dispose();
							}
							super.dispose();
						}
					}
				};
			}

			// createBlurSprite sizes the sprite for the background; the next lines shrink it to
			// one scene width, pin it at the origin and add it to this scene rather than to
			// parent.
			blurOverlay = createBlurSprite(texture);
			blurOverlay.ignoreAnchorPointForPosition(true);
			blurOverlay.setSize(getWidth(), sceneHeight);
			blurOverlay.setPosition(0, 0);
			addChild(blurOverlay);
		}
	}

	/**
	 * 创建或更新模糊背景
	 * 
	 * @param pixmap
	 */
	private void updateBlurBackground(Pixmap pixmap) {
		lock = getLock();
		synchronized (lock) {
			Texture texture = null;
			if (pixmap != null) {
				UIBlurColorFilter filter = new UIBlurColorFilter(64);
				filter.loadPixmap(pixmap); // 壁纸图片，模糊处理
				PixmapTextureData data;
				if (UIConfiguration.getInstance().isTextureRestoreEnabled()) {
					data = new UIFrameBuffer(pixmap);
				} else {
					data = new PixmapTextureData(pixmap, null, false, true);
				}
				texture = new UITexture(data) {
					@Override
					public void dispose() {
						if (glHandle != 0) {
							if (getTextureData().isManaged()) {
								getTextureData().consumePixmap().dispose();
							}
							super.dispose();
						}
					}
				};
			}

			// The first pixmap creates the sprite if attachBlurBackground never ran, and it has no
			// parent until that method adds it; later pixmaps only swap its texture, keeping
			// parent and position.
			if (blurBackground == null) {
				blurBackground = createBlurSprite(texture);
			} else {
				applyBlurTexture(blurBackground, texture);
			}
		}
	}

	/**
	 * 创建模糊背景精灵
	 * 
	 * @param texture
	 * @return
	 */
	private Sprite createBlurSprite(Texture texture) {
		Sprite sprite = null;
		// A null texture selects the atlas fallback region; both branches then get the same size,
		// offset position and clipping.
		if (texture == null) {
			sprite = new Sprite(AtlasManager.findRegion("launcher.atlas", "default_blur_background"));

		} else if (texture != null) {
			sprite = new Sprite(texture);
		}
		sprite.ignoreAnchorPointForPosition(true);
		sprite.setSize(getWidth() * 2f, sceneHeight);
		sprite.setPosition(wallpaperOffsetX, wallpaperOffsetY);
		sprite.setClippingToBounds(true);
		return sprite;
	}

	private void applyBlurTexture(Sprite sprite, Texture texture) {
		// Null restores the fallback region, as onWallpaperChanged does before a new pixmap
		// arrives.
		if (texture == null) {
			sprite.setTextureRegion(AtlasManager.findRegion("launcher.atlas", "default_blur_background"));
		} else if (texture != null) {
			sprite.setTexture(texture);
		}
	}

	private Object getLock() {
		if (lock == null) {
			lock = new Object();
		}
		return lock;
	}

	@Override
	public void detachBlurBackground() {
		if (blurBackground != null) {
			blurBackground.removeFromParent();
		}
	}

	public void clearBlurSprites() {
		// Removes both sprites from their parents without disposing them; the background can be
		// re-attached, while showBlurredWallpaper builds a new overlay each time.
		detachBlurBackground();
		if (blurOverlay != null) {
			blurOverlay.removeFromParent();
		}
	}

	@Override
	public Node getBlurBackground() {
		return blurBackground;
	}

	@Override
	public void onWallpaperChanged() {
		// Replaces the old blur with the fallback region at once, so a stale blur is not shown
		// while the new wallpaper loads.
		if (blurBackground != null) {
			applyBlurTexture(blurBackground, null);
		}

		loadWallpaperPixmap(new WallpaperPixmapCallback() {

			@Override
			public void onPixmapLoaded(Pixmap pixmap) {
				if (pixmap != null) {
					updateBlurBackground(pixmap);
				} else {
					// Null pixmap: the wallpaper node is detached and the background stays on the
					// fallback region.
					if (wallpaperNode != null) {
						wallpaperNode.removeFromParent();
					}
					updateBlurBackground(pixmap);
				}
			}
		});
	}

	protected interface WallpaperPixmapCallback {
		public void onPixmapLoaded(Pixmap pixmap);
	}

	protected void loadWallpaperPixmap(final WallpaperPixmapCallback callback) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the GL thread; results go back through runOnGdxUiThread, where the
				// callback touches sprites.
				WallpaperInfo info = wallpaperManager.getWallpaperInfo();
				if (info == null) { // 静态壁纸
					// 图片的宽度和高度
					Drawable d = wallpaperManager.getWallpaperDrawable();
					// Drawn at the drawable's intrinsic size; the drawable is released right after
					// drawing.
					int width = d.getIntrinsicWidth();
					int height = d.getIntrinsicHeight();
					final Bitmap bitmap = DrawableUtils.drawableToBitmap(d, width, height);

					wallpaperManager.releaseWallpaperDrawable();

					// With no bitmap no callback is posted, and the background keeps the fallback
					// region set by onWallpaperChanged.
					if (bitmap != null) {
						final Pixmap pixmap = UIGraphics2D.toPixmapRecycling(bitmap, true);
						UIAndroidHelper.runOnGdxUiThread(new Runnable() {
							@Override
							public void run() {
								callback.onPixmapLoaded(pixmap);
							}
						});
					}
				} else {
					UIAndroidHelper.runOnGdxUiThread(new Runnable() {
						@Override
						public void run() {
							// 动态壁纸，使用默认模糊背景
							callback.onPixmapLoaded(null);
						}
					});
				}
			}
		};
		thread.start();
	}

	@Override
	public void setWallpaperVisible(boolean visible) {
		if (wallpaperNode != null) {
			wallpaperNode.setVisible(visible);
		}
	}
	
	@Override
	public void setWallpaperOffsets(float offsetX, float offsetY, float stepX, float stepY) {
		
		if (wallpaperNode != null) {
			wallpaperNode.setPosition(offsetX, offsetY);
		}
		// Stored even when wallpaperNode is null, so blur sprites attached or created later use
		// these offsets.
		wallpaperOffsetX = offsetX;
		wallpaperOffsetY = offsetY;
		this.onWallpaperOffsetChanged(offsetX, offsetY, stepX, stepY);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Only the background sprite is disposed here, and only if it is not disposed already.
		if ((blurBackground != null) && (!blurBackground.isDisposed())) {
			blurBackground.dispose();
		}
	}
	
	private void onWallpaperOffsetChanged(float offsetX, float offsetY, float stepX, float stepY) {
		
	}
}
