/*
 * Creates one shared StubFolderRequest on the first getInstance call and returns it on every later
 * call.
 */
package com.melrelix.livesdk.modules.appstubfolder.network;

public class StubFolderRequestManager {

	private static StubFolderRequest instance;

	public static StubFolderRequest getInstance() {
		return (instance != null) ? instance : (instance = new StubFolderRequest());
	}

}
