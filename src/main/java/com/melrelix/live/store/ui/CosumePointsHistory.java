/*
 * Activity that only displays the consumed-points history layout, which it resolves by name
 * through ResourceUtil.
 */
package com.melrelix.live.store.ui;

import android.app.Activity;
import android.os.Bundle;

import com.melrelix.live.common.util.ResourceUtil;

public class CosumePointsHistory extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "layout", "nq_consume_points_history"));
	}

}
