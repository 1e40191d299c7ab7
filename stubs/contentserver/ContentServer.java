package contentserver;

import com.melrelix.livesdk.commons.thrift.ThriftCodec;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeatherService;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TSocket;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the SDK's content server (the real one can't be had). A small Thrift server on
 * this machine (loopback) speaking what the SDK's client speaks: TBinaryProtocol over an SSL
 * socket whose certificate (server.p12, for localhost) the app's truststore.bks trusts, one message per call named after the TLauncherService/TWeatherService method. Each call
 * is answered by the ContentService method of the same name, from content.json; a call it lacks
 * gets an UNKNOWN_METHOD exception.
 */
public class ContentServer {

    private static final Class<?>[] SERVICES = {TLauncherService.Iface.class, TWeatherService.Iface.class};

    private final ContentService service;
    private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
    private final List<Socket> clients = new ArrayList<Socket>();

    public ContentServer(ContentService service) {
        this.service = service;
    }

    /**
     * Listens on each port (both services on each), until stop(). A port that another run on this
     * machine holds is waited for, up to three minutes.
     */
    public synchronized void start(int... ports) throws IOException {
        for (int port : ports) {
            final ServerSocket server = sslContext().getServerSocketFactory().createServerSocket();
            server.setReuseAddress(true);
            for (int wait = 0; !server.isBound(); wait++) {
                try {
                    server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                } catch (java.net.BindException e) {
                    if (wait == 360) {
                        throw e;
                    }
                    sleep(500);
                }
            }
            servers.add(server);
            daemon(new Runnable() {
                @Override
                public void run() {
                    accept(server);
                }
            });
        }
    }

    /**
     * Closes the listening sockets and every open connection.
     */
    public synchronized void stop() throws IOException {
        for (ServerSocket server : servers) {
            server.close();
        }
        for (Socket client : clients) {
            client.close();
        }
        servers.clear();
        clients.clear();
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream("stubs/contentserver/server.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                synchronized (this) {
                    if (server.isClosed()) {
                        // Accepted while stop() ran: a stopped server keeps no connection.
                        client.close();
                        return;
                    }
                    clients.add(client);
                }
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            TBinaryProtocol protocol = new TBinaryProtocol(new TSocket(client));
            while (true) {
                process(protocol);
            }
        } catch (TException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private void process(TProtocol protocol) throws TException {
        TMessage call = protocol.readMessageBegin();
        Method method = find(call.name);
        if (method == null) {
            TProtocolUtil.skip(protocol, TType.STRUCT);
            protocol.readMessageEnd();
            reply(protocol, call, new TApplicationException(TApplicationException.UNKNOWN_METHOD,
                    "Invalid method name: '" + call.name + "'"));
            return;
        }
        Object[] args = ThriftCodec.readArgs(protocol, method);
        protocol.readMessageEnd();
        Object result;
        try {
            result = ContentService.class.getMethod(method.getName(), method.getParameterTypes()).invoke(service, args);
        } catch (InvocationTargetException e) {
            if (ThriftCodec.isDeclared(method, e.getCause())) {
                protocol.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
                ThriftCodec.writeResult(protocol, method, null, e.getCause());
                endMessage(protocol);
            } else {
                reply(protocol, call, new TApplicationException(TApplicationException.INTERNAL_ERROR,
                        String.valueOf(e.getCause())));
            }
            return;
        } catch (ReflectiveOperationException e) {
            reply(protocol, call, new TApplicationException(TApplicationException.UNKNOWN_METHOD,
                    "Not served: '" + call.name + "'"));
            return;
        }
        protocol.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
        ThriftCodec.writeResult(protocol, method, result, null);
        endMessage(protocol);
    }

    private static void reply(TProtocol protocol, TMessage call, TApplicationException e) throws TException {
        protocol.writeMessageBegin(new TMessage(call.name, TMessageType.EXCEPTION, call.seqid));
        e.write(protocol);
        endMessage(protocol);
    }

    private static void endMessage(TProtocol protocol) throws TException {
        protocol.writeMessageEnd();
        protocol.getTransport().flush();
    }

    private static Method find(String name) {
        for (Class<?> service : SERVICES) {
            for (Method method : service.getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "content-server");
        thread.setDaemon(true);
        thread.start();
    }

    private static void sleep(long millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
    }
}
