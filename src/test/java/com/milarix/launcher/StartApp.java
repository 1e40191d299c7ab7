package com.milarix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.milarix.uiengine.GLFrames;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start under Robolectric, as README's start command runs it: the manifest's Application,
 * then its MAIN/LAUNCHER activity, then each activity of this package that a started screen asks
 * for (HOME), printing what each screen shows; a GL screen's frames are driven as its GL thread would
 * drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		for (int screens = 0; intent != null && screens < 5; screens++) {
			ResolveInfo info = resolve(app, intent);
			if (info == null) {
				System.out.println("No activity of " + app.getPackageName() + " answers " + intent);
				return;
			}
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("Activity: " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
			print(activity.getWindow().getDecorView(), "  ");
			if (activity instanceof AndroidApplication) {
				new GLFrames().frame();
				TouchLayer scene = UIStage.getInstance().getCurrentScene();
				if (scene instanceof LiveMainScene) {
					System.out.print(LauncherRun.describe((LiveMainScene) scene).replaceAll("(?m)^", "  "));
				}
			}
			intent = shadowOf(app).getNextStartedActivity();
		}
	}

	static ResolveInfo resolve(Application app, Intent intent) {
		if (intent.getComponent() != null) {
			return app.getPackageManager().resolveActivity(intent, 0);
		}
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
		return found.isEmpty() ? null : found.get(0);
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (!(view instanceof ViewGroup)) {
			System.out.println(indent + view.getClass().getSimpleName());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
