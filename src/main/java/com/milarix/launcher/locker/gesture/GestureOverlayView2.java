package com.milarix.launcher.locker.gesture;

import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.milarix.launcher.locker.LockerCallbacks;
import com.milarix.sl.framework.database.GestureDatabase;
import com.milarix.sl.framework.gesture.GestureStore;

import java.util.ArrayList;

/**
 * The locker's gesture layer: it draws the stroke that the touches make and, when the finger
 * lifts, looks the stroke up among the saved gestures. A match unlocks the locker (its context)
 * and opens the gesture's app.
 */
public class GestureOverlayView2 extends View {

	private final ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureOverlayView2(Context context) {
		super(context);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12);
	}

	public void handleTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			points.clear();
			path.reset();
			path.moveTo(x, y);
			points.add(new GesturePoint(x, y, event.getEventTime()));
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			points.add(new GesturePoint(x, y, event.getEventTime()));
			break;
		case MotionEvent.ACTION_UP:
			points.add(new GesturePoint(x, y, event.getEventTime()));
			recognize();
			points.clear();
			path.reset();
			break;
		default:
			break;
		}
		invalidate();
	}

	private void recognize() {
		if (points.size() < 2) {
			return;
		}
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(new ArrayList<GesturePoint>(points)));
		Context context = getContext();
		String name = GestureStore.recognize(context, gesture);
		if (name == null) {
			return;
		}
		String packageName = GestureDatabase.getPackageName(context, name);
		Intent app = packageName != null ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
		if (app != null) {
			context.startActivity(app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		if (context instanceof LockerCallbacks) {
			((LockerCallbacks) context).closeLocker();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
