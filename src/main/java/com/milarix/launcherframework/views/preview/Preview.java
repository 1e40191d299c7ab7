package com.milarix.launcherframework.views.preview;

import com.milarix.launcherframework.views.Workspace;

/**
 * The screen preview: a tile for each page of the workspace; a tap on a tile shows that page.
 */
public interface Preview {

	void show(Workspace workspace);

	void dismiss();
}
