package com.milarix.launcherframework.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.milarix.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The update prompt: its texts and its two buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

	@Test
	public void theDialogShowsItsTextsAndEachButtonDoesItsJob() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateDialog dialog = new UpdateDialog(activity, android.R.style.Theme_Dialog);
		assertTrue(dialog.isShowing());
		dialog.setTitleText("Version 2.0");
		dialog.setContent("Faster pages");
		final boolean[] updated = new boolean[1];
		dialog.setPositiveButton("Update", new UpdateDialog.PositiveClickListener() {
			@Override
			public void onClick(View view) {
				updated[0] = true;
			}
		});
		assertEquals("Version 2.0", text(dialog, R.id.lq_commonui_dialog_title_text));
		assertEquals("Faster pages", text(dialog, R.id.lq_commonui_dialog_content));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.updatedialog_pleaseupdate).getVisibility());
		assertEquals("Update", text(dialog, R.id.lq_commonui_dialog_button_ok));

		dialog.findViewById(R.id.lq_commonui_dialog_button_ok).performClick();
		assertTrue(updated[0]);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.lq_commonui_dialog_button_cancel).performClick();
		assertFalse(dialog.isShowing());

		dialog.setTitleText("");
		assertEquals(View.GONE, dialog.findViewById(R.id.updatedialog_pleaseupdate).getVisibility());
	}

	private static String text(UpdateDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
