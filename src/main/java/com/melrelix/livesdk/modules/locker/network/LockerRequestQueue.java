/*
 * Wraps locker requests, either by id or for an engine update, and hands them to the executor
 * inherited from ExecutorHolder.
 */
package com.melrelix.livesdk.modules.locker.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class LockerRequestQueue extends ExecutorHolder {

	public void submitById(String id, Object tag) {
		getExecutor().submit(new LockerIdRequest(id, tag));
	}

	public void submitEngine(int type, int version, Object tag) {
		getExecutor().submit(new LockerEngineRequest(type, version, tag));
	}

}
