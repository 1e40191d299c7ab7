package com.milarix.launcherframework.views.icon.nqsdksign;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.graphics.Color;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.ColorQuad;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;

/**
 * Takes BANDGE_LAUNCHER: puts a sign, a red square at the top right, on each home screen icon of
 * the app that the "package" extra names. An app without an icon on the home screen gets none.
 */
public class LFIconSignReceiver extends BroadcastReceiver {

	private static final String SIGN = "lf_icon_sign";

	@Override
	public void onReceive(Context context, Intent intent) {
		final String packageName = intent.getStringExtra("package");
		UIAndroidHelper.runOnGdxUiThread(new Runnable() {
			@Override
			public void run() {
				sign(UIStage.getInstance().getCurrentScene(), packageName);
			}
		});
	}

	private static void sign(Node node, String packageName) {
		if (node instanceof ItemNode) {
			Intent target = ((ItemNode) node).getInfo().intent;
			ComponentName component = target != null ? target.getComponent() : null;
			if (component != null && component.getPackageName().equals(packageName) && node.getChildByName(SIGN) == null) {
				float size = node.getWidth() / 5;
				ColorQuad sign = new ColorQuad(Color.RED, size, size);
				sign.setPosition(node.getWidth() - size, node.getHeight() - size);
				node.addChild(sign, 0, SIGN);
			}
		} else if (node != null) {
			for (int i = 0; i < node.getChildrenCount(); i++) {
				sign(node.getChildAt(i), packageName);
			}
		}
	}
}
