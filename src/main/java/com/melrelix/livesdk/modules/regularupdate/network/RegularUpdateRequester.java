/*
 * Submits a RegularUpdateProtocol task to the inherited executor only when the rate limiter keyed
 * by the protocol class name grants a permit; otherwise the request is silently dropped.
 */
package com.melrelix.livesdk.modules.regularupdate.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;
import com.melrelix.livesdk.commons.net.RateLimiter;

public class RegularUpdateRequester extends ExecutorHolder {

    /**
     * 在请求锁允许时提交定期更新请求
     */
    public void request(Object listener) {
        RateLimiter limiter = RateLimiter.getInstance(RegularUpdateProtocol.class.getName());
        if (limiter.tryAcquire()) {
            getExecutor().submit(new RegularUpdateProtocol(listener));
        }
    }
}
