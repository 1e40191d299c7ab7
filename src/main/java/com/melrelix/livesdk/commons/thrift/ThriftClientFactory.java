package com.melrelix.livesdk.commons.thrift;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Clients of the service interfaces (TLauncherService.Iface, TWeatherService.Iface): each call is
 * a Thrift message named after the method, over the given protocol.
 */
public class ThriftClientFactory {

    public static <T> T createClient(Class<T> service, TProtocol protocol) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                new Client(protocol)));
    }

    private static class Client implements InvocationHandler {

        private final TProtocol protocol;
        private int seqid;

        Client(TProtocol protocol) {
            this.protocol = protocol;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Object[] result;
            try {
                protocol.writeMessageBegin(new TMessage(method.getName(), TMessageType.CALL, ++seqid));
                ThriftCodec.writeArgs(protocol, method, args);
                protocol.writeMessageEnd();
                protocol.getTransport().flush();
                TMessage reply = protocol.readMessageBegin();
                if (reply.type == TMessageType.EXCEPTION) {
                    TApplicationException e = TApplicationException.readFrom(protocol);
                    protocol.readMessageEnd();
                    throw e;
                }
                if (reply.seqid != seqid) {
                    protocol.getTransport().close();
                    throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, method.getName()
                            + " failed: out of sequence response");
                }
                result = ThriftCodec.readResult(protocol, method);
                protocol.readMessageEnd();
            } catch (TApplicationException e) {
                throw e;
            } catch (TException e) {
                // The stream may stand mid-message: the connection is not used again.
                protocol.getTransport().close();
                throw e;
            }
            for (int i = 1; i < result.length; i++) {
                if (result[i] != null) {
                    throw (Throwable) result[i];
                }
            }
            if (method.getReturnType() == void.class) {
                return null;
            }
            if (result[0] == null) {
                throw new TApplicationException(TApplicationException.MISSING_RESULT, method.getName()
                        + " failed: unknown result");
            }
            return result[0];
        }
    }
}
