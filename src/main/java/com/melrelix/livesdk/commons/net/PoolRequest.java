package com.melrelix.livesdk.commons.net;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * One server call, run on the SDK's executor: it borrows a transport from its pool, lets
 * process() make the call over getProtocol() and returns the transport. When no transport can be
 * had, onError() reports the failure.
 */
public abstract class PoolRequest extends TaggedTask implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger("PoolRequest");

    private TProtocol protocol;

    protected abstract ThriftTransportPool getTransportPool();

    /**
     * The request's id within the SDK.
     */
    protected abstract int getRequestType();

    protected abstract void process();

    protected abstract void onError();

    protected TProtocol getProtocol() {
        return protocol;
    }

    /**
     * The user info sent with each call.
     */
    protected TUserInfo getUserInfo() {
        return UserInfoBuilder.buildUserInfo();
    }

    @Override
    public void run() {
        ThriftTransportPool pool = getTransportPool();
        TTransport transport;
        try {
            transport = pool.borrowTransport();
        } catch (Exception e) {
            LOG.error("request " + getRequestType() + " found no server: " + e);
            onError();
            return;
        }
        try {
            protocol = new TBinaryProtocol(transport);
            process();
        } finally {
            pool.returnTransport(transport);
        }
    }
}
