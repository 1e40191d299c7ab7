package com.milarix.launcher.locker;

import android.content.Context;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.milarix.launcher.R;
import com.milarix.sl.framework.settings.SettingsPrefs;

import java.io.File;

/**
 * Draws the locker on its GL view: the custom background when that is the chosen one, else
 * nothing over the system wallpaper. Unless the unlock type is the gesture (3), a slide of a
 * third of the screen's width unlocks it.
 */
public class LockerListener extends ApplicationAdapter {

	public static final String TAG = "LockerListener";

	private static final int UNLOCK_GESTURE = 3;
	private static final int BACKGROUND_CUSTOM = 2;

	private final LockerCallbacks callbacks;
	private SpriteBatch batch;
	private Texture wallpaper;
	private float downX, downY;

	public LockerListener(LockerCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	private static Context context() {
		return ((AndroidApplicationBase) Gdx.app).getContext();
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		LockerController.attach(this);
		loadWallpaper();
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				downX = x;
				downY = y;
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				Context context = context();
				int type = SettingsPrefs.getUnlockType(context, context.getResources().getInteger(R.integer.unlock_type_def));
				if (type != UNLOCK_GESTURE && Math.hypot(x - downX, y - downY) >= Gdx.graphics.getWidth() / 3f) {
					callbacks.closeLocker();
				}
				return true;
			}
		});
	}

	/** The background: files/background_img.png when the custom background is chosen. */
	void loadWallpaper() {
		if (wallpaper != null) {
			wallpaper.dispose();
			wallpaper = null;
		}
		Context context = context();
		File file = context.getFileStreamPath("background_img.png");
		int type = SettingsPrefs.getBackgroundType(context, context.getResources().getInteger(R.integer.background_type_def));
		if (type == BACKGROUND_CUSTOM && file.exists()) {
			wallpaper = new Texture(new FileHandle(file));
		}
	}

	Texture getWallpaper() {
		return wallpaper;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (wallpaper != null) {
			batch.begin();
			batch.draw(wallpaper, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			batch.end();
		}
	}

	@Override
	public void dispose() {
		LockerController.detach(this);
		if (wallpaper != null) {
			wallpaper.dispose();
		}
		batch.dispose();
	}
}
