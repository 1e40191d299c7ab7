/*
 * Pools open SSL Thrift client transports for one host and port, with lazily created singletons
 * for the default and secondary host types. borrowTransport reuses the oldest open idle transport
 * or opens a new one, and returnTransport queues open ones with a timestamp. A cleanup task on a
 * background looper thread runs every 2 seconds while the queue holds entries and closes
 * transports idle 5 seconds or more. Queue access happens under one lock, and a failed connect can
 * switch the pool to a fresh host from the provider.
 */
package com.melrelix.livesdk.commons.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.utils.NetworkUtils;

import org.apache.thrift.transport.TSSLTransportFactory;
import org.apache.thrift.transport.TTransportException;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ThriftTransportPool {

    private static final Logger LOG = LoggerFactory.getLogger("ThriftTransportPool");

    /**
     * One looper thread, started in the static block, which both pools share for their cleanup
     * handlers.
     */
    private static HandlerThread handlerThread = new HandlerThread("NQ-HandlerThread");

    static {
        handlerThread.start();
    }

    private static ThriftTransportPool defaultInstance;
    private static ThriftTransportPool secondaryInstance;

    private String host;
    private int port;
    private int hostType;
    /**
     * Guards idleQueue and running, so that cleanup, borrow and return each see a consistent
     * queue.
     */
    private Object lock = new Object();

    /**
     * A queue entry that pairs a transport with the time it was returned, used for idle expiry.
     */
    private class PooledTransport {
        org.apache.thrift.transport.TTransport transport;
        long timestamp;
    }

    private Handler handler;

    /**
     * Idle transports in FIFO order, oldest at the head, since returns append at the tail.
     */
    private ConcurrentLinkedQueue<PooledTransport> idleQueue;

    /**
     * Set by cleanupTask when it reschedules itself; returnTransport posts a new cleanup run only
     * while this is false.
     */
    public boolean running;

    private CleanupTask cleanupTask;

    private class CleanupTask implements Runnable {

        @Override
        public void run() {
            try {
                cleanExpired();
                synchronized (lock) {
                    // The task reschedules only while transports remain, so it goes quiet on an
                    // empty queue until a return posts it again.
                    if (!idleQueue.isEmpty()) {
                        handler.postDelayed(this, 2000);
                        running = true;
                    } else {
                        running = false;
                    }
                }
            } catch (Exception e) {
                LOG.error(e);
            }
        }

        // Drops closed transports and closes open ones idle for 5 seconds or longer.
        private void cleanExpired() {

            long current = TimeProvider.getInstance().currentTimeMillis();

            synchronized (lock) {
                while (!idleQueue.isEmpty()) {
                    PooledTransport t = idleQueue.peek();
                    if (!t.transport.isOpen()) {
                        idleQueue.poll();
                        continue;
                    }
                    // Entries sit roughly in return order, so the scan stops at the first one
                    // under 5000 ms old; an entry returned at 10000 stays at 14000 and is closed
                    // at 15000.
                    if (Math.abs(current - t.timestamp) < 5000) {
                        break;
                    }
                    t.transport.close();
                    idleQueue.poll();
                }
            }

        }

    }

    /**
     * Creates the handler on the shared looper and schedules the first cleanup 2 seconds out; any
     * Throwable here is printed, not rethrown.
     */
    private ThriftTransportPool() {
        try {
            this.handler = new Handler(handlerThread.getLooper());
            idleQueue = new ConcurrentLinkedQueue<PooledTransport>();
            cleanupTask = new CleanupTask();
            handler.postDelayed(cleanupTask, 2000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy creation is synchronized on the class; host and port are read once from the current
     * provider and kept until a connect failure replaces them.
     */
    public synchronized static ThriftTransportPool getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new ThriftTransportPool();
            HostInfo info = HostProviderHolder.getProvider().getHost(HostInfo.TYPE_DEFAULT);
            defaultInstance.host = info.host;
            defaultInstance.port = info.port;
            defaultInstance.hostType = HostInfo.TYPE_DEFAULT;
        }
        return defaultInstance;
    }

    /**
     * Works like getDefault, for the secondary host type and its own instance.
     */
    public synchronized static ThriftTransportPool getSecondary() {
        if (secondaryInstance == null) {
            secondaryInstance = new ThriftTransportPool();
            HostInfo info = HostProviderHolder.getProvider().getHost(HostInfo.TYPE_SECONDARY);
            secondaryInstance.host = info.host;
            secondaryInstance.port = info.port;
            secondaryInstance.hostType = HostInfo.TYPE_SECONDARY;
        }
        return secondaryInstance;
    }

    /**
     * Closed idle entries are discarded during the scan, and a new connection is opened outside
     * the lock, so a slow connect blocks neither other borrowers nor cleanup.
     */
    public org.apache.thrift.transport.TTransport borrowTransport() throws Exception {
        org.apache.thrift.transport.TTransport buffered = null;
        synchronized (lock) {
            while (!idleQueue.isEmpty()) {
                PooledTransport holder = idleQueue.poll();
                org.apache.thrift.transport.TTransport pooled = holder.transport;
                if (pooled.isOpen()) {
                    buffered = pooled;
                    break;
                }
            }
        }
        
        if (null == buffered) {
            buffered = createTransport();
        }
        return buffered;
    }

    /**
     * Null or closed transports are dropped; open ones are stamped with the current time and
     * restart cleanup when it is not running.
     */
    public void returnTransport(org.apache.thrift.transport.TTransport transport) {
        if (transport == null) {
            return;
        }
        if (transport.isOpen()) {
            PooledTransport holder = new PooledTransport();
            holder.transport = transport;
            holder.timestamp = TimeProvider.getInstance().currentTimeMillis();
            synchronized (lock) {
                idleQueue.add(holder);
                if (!running) {
                    handler.postDelayed(cleanupTask, 2000);
                }
            }
        }

    }

    /**
     * Opens an SSL client socket with a 10000 ms timeout that trusts the BKS truststore file in
     * the app's files directory.
     */
    private org.apache.thrift.transport.TTransport createTransport() throws Exception {
        try {
        	Context context = com.melrelix.livesdk.commons.ApplicationContext.getContext();
            String trustPath = context.getFilesDir() + "/" + "truststore.bks";
            TSSLTransportFactory.TSSLTransportParameters trustStore = new TSSLTransportFactory.TSSLTransportParameters();
            trustStore.setTrustStore(trustPath, "changeit", "X509", "BKS");
            LOG.info("thriftTransportPool createTransport host=" + host + " port=" + port);
            return TSSLTransportFactory.getClientSocket(host, port, 10000, trustStore);
        } catch (TTransportException e) {
            LOG.error(e);
            if (NetworkUtils.isNetworkAvailable(com.melrelix.livesdk.commons.ApplicationContext.getContext())) {
                HostProvider provider = HostProviderHolder.getProvider();
                provider.invalidate(hostType);
                HostInfo info = provider.getHost(hostType);
                if (isUsable(info)) {
                    host = info.host;
                    port = info.port;
                }
            }
            throw e;
        } catch (Exception e) {
            LOG.error(e);
            throw e;
        }
    }

    /**
     * Keeps the pool from adopting a blank host or a zero port, which DefaultHostProvider yields
     * for unknown types.
     */
    private boolean isUsable(HostInfo info) {
        return info != null && !TextUtils.isEmpty(info.host) && info.port > 0;
    }

}
