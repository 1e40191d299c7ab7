/*
 * Result wrapping a single Locker whose setters all return this; setTag and setSuccess delegate to
 * withTag and withSuccess, so chained calls keep the LockerResult type.
 */
package com.melrelix.livesdk.modules.locker.network;

import com.melrelix.livesdk.commons.net.CallResult;
import com.melrelix.livesdk.modules.locker.Locker;

public class LockerResult extends CallResult {
	private Locker locker;

	@Override
	public CallResult setTag(Object tag) {
		return withTag(tag);
	}

    @Override
    public CallResult setSuccess(boolean success) {
        return withSuccess(success);
    }

	public LockerResult withTag(Object tag) {
		super.setTag(tag);
		return this;
	}

    public LockerResult withSuccess(boolean success) {
        super.setSuccess(success);
        return this;
    }

    public Locker getLocker() {
		return locker;
	}

	/**
	 * Returning this allows building a result as new
	 * LockerResult().setLocker(l).withSuccess(true).
	 */
	public LockerResult setLocker(Locker locker) {
		this.locker = locker;
		return this;
	}
}
