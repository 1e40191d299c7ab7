/*
 * Hands a StubFolderRequestTask, built from the scene, the folder id list and the tag, to the
 * executor that ExecutorHolder provides.
 */
package com.melrelix.livesdk.modules.appstubfolder.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

import java.util.List;

public class StubFolderRequest extends ExecutorHolder {

	public void requestStubFolders(int scene, List<String> folderIDList, Object tag) {
		getExecutor().submit(new StubFolderRequestTask(scene, folderIDList, tag));
	}

}
