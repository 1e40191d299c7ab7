package com.milarix.lqwidget.clear;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.XmlReader;
import com.milarix.launcher.lqwidget.LqWidget;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcher.taskkiller.TaskKiller;
import com.milarix.launcherframework.resources.AtlasManager;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.interval.RotateBy;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

/**
 * The clear widget: a tap closes the running apps (TaskKiller), turns its ring once, then says how
 * much memory came free and how many apps were closed. Its sizes come from its config file
 * (DynamicClearHelper finds clear/<resolution>/clear_config.xml).
 */
public class DynamicClearView extends LqWidget {

	private static final String CLEAR_RESULT = "clear_result";

	private final WidgetInfo mInfo;
	private final Sprite mRing;
	private final TextLabel mResult;
	private boolean mCleaning;

	public DynamicClearView(WidgetInfo info) {
		mInfo = info;
		enableTouch();
		setSize(info.width, info.height);
		FileHandle config = DynamicClearHelper.getConfigFileByFileName("clear");
		XmlReader.Element root = new XmlReader().parse(config);
		mRing = new Sprite(new TextureRegion(AtlasManager.loadTexture("lqwidget/clear/clear_ring.png")));
		mRing.setSize(root.getFloat("ringSize"), root.getFloat("ringSize"));
		mRing.setPosition(info.width / 4f, info.height / 2f);
		addChild(mRing);
		mResult = new TextLabel(" ", root.getFloat("fontSize"));
		mResult.setPosition(info.width * 0.7f, info.height / 2f);
		addChild(mResult);
		setOnClickListener(new ClickListener() {
			@Override
			public void onClick(TouchableNode source, TouchEvent event) {
				clean();
			}
		});
	}

	/**
	 * Closes the running apps; once the ring has turned, the freed memory and the count are shown.
	 */
	public void clean() {
		if (mCleaning) {
			return;
		}
		mCleaning = true;
		TaskKiller killer = TaskKiller.getInstance();
		long before = killer.getAvailableMemory();
		final int closed = killer.killTasks(0);
		final long freedMb = Math.max(0, killer.getAvailableMemory() - before) / (1024 * 1024);
		RotateBy turn = RotateBy.rotateBy(1f, 360f);
		turn.addListener(new Action.ActionListenerAdapter() {
			@Override
			public void onActionStop(Action action) {
				mResult.setText(String.format(ResourceUtils.getString(UIAndroidHelper.getContext(), mInfo.resources,
						CLEAR_RESULT, mInfo.packageName), freedMb, closed));
				mCleaning = false;
			}
		});
		mRing.runAction(turn);
	}

	public String getResultText() {
		return mResult.getText();
	}
}
