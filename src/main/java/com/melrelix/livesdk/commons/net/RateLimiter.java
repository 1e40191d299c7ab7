/*
 * Named throttles: getInstance gives one limiter per name and creates it on first request, and
 * tryAcquire passes at most once per 30 seconds per limiter, recording the time when it passes.
 */
package com.melrelix.livesdk.commons.net;

import com.melrelix.livesdk.commons.system.TimeProvider;

import java.util.HashMap;
import java.util.Map;

public class RateLimiter {

	private static long intervalMillis = 30 * 1000;
	private static Map<String, RateLimiter> instances = new HashMap<String, RateLimiter>();

	private long lastTimeMillis;

	private RateLimiter() {
	}

	public synchronized static RateLimiter getInstance(String name) {
		RateLimiter ret = instances.get(name);
		if (ret == null) {
			ret = new RateLimiter();
			instances.put(name, ret);
		}
		return ret;
	}

	public boolean tryAcquire() {
		synchronized (this) {
			boolean ret = false;
			long curTime = TimeProvider.getInstance().currentTimeMillis();
			// Because of abs, a clock jump of more than 30 s backwards also passes; lastTimeMillis
			// starts at 0, so the first call passes once the clock reads above 30000.
			if (Math.abs(curTime - lastTimeMillis) > intervalMillis) {
				lastTimeMillis = curTime;
				ret = true;
			}
			return ret;
		}
	}

}
