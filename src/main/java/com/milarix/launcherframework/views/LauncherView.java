package com.milarix.launcherframework.views;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.nodes.UIStage;

/**
 * What a Launcher shows on its GL view: the stage running the launcher's scene, a frame at a time.
 */
public abstract class LauncherView implements ApplicationListener {

	protected final Activity launcher;
	private LauncherScene scene;

	public LauncherView(Activity launcher) {
		this.launcher = launcher;
	}

	protected abstract LauncherScene createScene();

	public LauncherScene getScene() {
		return scene;
	}

	/**
	 * A new GL surface: a stage that an earlier activity left belongs to a lost GL context.
	 */
	@Override
	public void create() {
		UIStage.destroyInstance();
		// The home screen answers the back and menu keys itself.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		Gdx.input.setCatchKey(Input.Keys.MENU, true);
		scene = createScene();
		UIStage.getInstance().runWithScene(scene);
	}

	@Override
	public void resize(int width, int height) {
		scene.onSizeChanged(width, height);
	}

	@Override
	public void render() {
		UIStage stage = UIStage.getInstance();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void pause() {
		UIStage.getInstance().pauseStage();
	}

	@Override
	public void resume() {
		UIStage.getInstance().resumeStage();
	}

	@Override
	public void dispose() {
		UIStage.destroyInstance();
	}
}
