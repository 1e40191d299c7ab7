package com.melrelix.livesdk.commons.net;

/**
 * Subclasses borrow their transports from the shared secondary-host pool.
 */
public abstract class SecondaryPoolRequest extends PoolRequest {

    @Override
    protected ThriftTransportPool getTransportPool() {
        return ThriftTransportPool.getSecondary();
    }

}
