/*
 * Binds a PoolRequest to the singleton transport pool for the default host.
 */
package com.melrelix.livesdk.commons.net;

public abstract class DefaultPoolRequest extends PoolRequest {

    @Override
    protected ThriftTransportPool getTransportPool() {
        return ThriftTransportPool.getDefault();
    }

}
