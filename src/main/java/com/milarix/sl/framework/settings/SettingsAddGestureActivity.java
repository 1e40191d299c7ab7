/*
 * Creates or edits a named gesture and binds it to an app. A non-empty "gesture_name" extra
 * selects edit mode, which preloads the stored gesture and keeps delete enabled. Next checks that
 * a name is typed and a gesture is drawn, then opens SettingsChoosePackageActivity with request
 * 512. Its result supplies the app package, class and label and triggers saveGesture, which writes
 * the gesture to GestureStore and an icon row to GestureDatabase before finishing with RESULT_OK.
 */
package com.milarix.sl.framework.settings;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.sl.framework.R;
import com.milarix.sl.framework.database.GestureDatabase;
import com.milarix.sl.framework.gesture.GestureStore;
import com.milarix.sl.framework.utils.AppLoader;

import java.util.ArrayList;

public class SettingsAddGestureActivity extends Activity {
	private EditText nameEditText = null;

	GestureOverlayView gestureOverlay;

	/**
	 * Original name from the intent. In edit mode it identifies the entries to replace or delete,
	 * while the new name comes from the text field.
	 */
	private String gestureName = null;

	private Gesture gesture = null;

	/**
	 * App details, filled from the package chooser result just before saveGesture reads them.
	 */
	private String packageName = null;

	private String appName = null;

	private String className = null;

	private boolean isNewGesture = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_add_gesture_dialog);

		gestureName = getIntent().getStringExtra("gesture_name");

		if (gestureName != null && gestureName.length() > 0) {
			isNewGesture = false;
		} else {
			isNewGesture = true;
		}

		initViews();
	}

	private void initViews() {

		TextView title = (TextView) findViewById(R.id.sl_settings_choose_dialog_title);
		title.setText(R.string.settings_unlock_gesture_config);
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gestureOverlay = (GestureOverlayView) findViewById(R.id.sl_settings_gesture_layout);
		gestureOverlay.setGestureStrokeWidth(40);
		gestureOverlay.addOnGesturingListener(new GestureOverlayView.OnGesturingListener() {

			public void onGesturingStarted(GestureOverlayView overlay) {
			}

			public void onGesturingEnded(GestureOverlayView overlay) {
			}
		});

		Button cancel = (Button) findViewById(R.id.sl_settings_choose_dialog_button_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		findViewById(R.id.sl_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteGesture();
			}
		});

		findViewById(R.id.sl_redraw).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gestureOverlay.clear(false);
			}
		});

		findViewById(R.id.sl_settings_choose_dialog_button_mext).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				validateAndNext();
			}
		});

		nameEditText = (EditText) findViewById(R.id.sl_name_edittext);

		if (!isNewGesture) {
			// Edit mode expects at least one gesture stored under this name and shows the first
			// one.
			ArrayList<Gesture> gestures = GestureStore.getGestures(this, gestureName);
			gesture = gestures.get(0);

			// setGesture runs later on the UI thread through the overlay's post queue, not
			// directly during onCreate.
			gestureOverlay.post(new Runnable() {
				public void run() {
					gestureOverlay.setGesture(gesture);
				}
			});

			nameEditText.setText(gestureName);
		} else {
			// A new gesture has nothing to delete, so the delete button is disabled.
			findViewById(R.id.sl_delete).setEnabled(false);
		}
	}

	private void validateAndNext() {
		String name = nameEditText.getEditableText().toString();

		// Names made only of whitespace are rejected, which matches the trim applied when saving.
		if (name == null || name.trim().length() == 0) {
			Toast.makeText(this, R.string.sl_input_gs_name, Toast.LENGTH_SHORT).show();
			return;
		}

		final Gesture gesture = gestureOverlay.getGesture();

		if (gesture == null) {
			Toast.makeText(this, R.string.sl_draw_gs, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent i = new Intent(this, SettingsChoosePackageActivity.class);
		startActivityForResult(i, 512);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 512:
			// If the package choice is cancelled, nothing is saved and this screen stays open with
			// the drawn gesture.
			if (resultCode == Activity.RESULT_OK && data != null) {
				final String appName = data.getStringExtra("appName");
				final String packageName = data.getStringExtra("packageName");
				final String className = data.getStringExtra("className");

				this.packageName = packageName;
				this.className = className;
				this.appName = appName;

				saveGesture();
			}

			break;

			default:
				break;
		}

	}

	private void saveGesture() {
		Gesture gesture = gestureOverlay.getGesture();
		// This local gestureName is the new, trimmed name. It hides the field, which still holds
		// the original name used below as this.gestureName.
		String gestureName = nameEditText.getEditableText().toString().trim();

		// The icon combines the drawn gesture with the chosen app's icon.
		Bitmap bitmap = GestureDatabase.createGestureIcon(this, gesture, AppLoader.loadAppIcon(this, packageName, className));

		if (!isNewGesture) {
			// If the edited gesture was the selected one, the selection is cleared, because a
			// rename would leave it pointing at a name that no longer exists.
			String selectedName = SettingsPrefs.getSelectedGesture(this, "");
			if (this.gestureName.equals(selectedName)) {
				SettingsPrefs.setSelectedGesture(this, "");
			}

			GestureStore.updateGesture(this, this.gestureName, gestureName, gesture);
			// The old database row is removed here and a row under the new name is inserted below,
			// so a rename does not leave both rows.
			GestureDatabase.deleteGesture(this, this.gestureName);
		} else {
			GestureStore.addGesture(this, gestureName, gesture);
		}

		setResult(Activity.RESULT_OK);
		GestureDatabase.insertGesture(this, gestureName, packageName, bitmap);

		finish();
	}

	/**
	 * Acts only in edit mode. It removes the gesture from both GestureStore and GestureDatabase
	 * and clears the selection if the selection pointed at it.
	 */
	private void deleteGesture() {
		if (!isNewGesture) {
			GestureStore.removeGesture(this, gestureName);
			GestureDatabase.deleteGesture(this, gestureName);

			String selectedName = SettingsPrefs.getSelectedGesture(this, "");
			if (gestureName.equals(selectedName)) {
				SettingsPrefs.setSelectedGesture(this, "");
			}
			
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

}
