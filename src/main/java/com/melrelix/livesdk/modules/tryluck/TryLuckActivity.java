/*
 * Opens one cached try-luck resource through TryLuckManager when created, then finishes
 * immediately.
 */
package com.melrelix.livesdk.modules.tryluck;

import android.os.Bundle;

import com.melrelix.live.BaseActvity;

public class TryLuckActivity extends BaseActvity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TryLuckManager.getInstance().showResource();
		finish();
	}
	
}
