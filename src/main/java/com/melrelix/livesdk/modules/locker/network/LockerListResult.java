/*
 * Result holding a page of Locker items with page and total counts; setTag and setSuccess are
 * redirected to chaining variants that return this typed result.
 */
package com.melrelix.livesdk.modules.locker.network;

import com.melrelix.livesdk.commons.net.CallResult;
import com.melrelix.livesdk.modules.locker.Locker;

import java.util.List;

public class LockerListResult extends CallResult {
	private int total;
    private int page;
	private List<Locker> lockers;

    /**
     * The override routes through withTag, which calls super.setTag directly, so the call does not
     * recurse.
     */
    @Override
    public CallResult setTag(Object tag) {
        return withTag(tag);
    }

    @Override
    public CallResult setSuccess(boolean success) {
        return withSuccess(success);
    }

	public List<Locker> getLockers() {
		return lockers;
	}

    public LockerListResult withSuccess(boolean success) {
        super.setSuccess(success);
        return this;
    }

	public LockerListResult withTag(Object tag) {
		super.setTag(tag);
		return this;
	}

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }
}
