package com.melrelix.livesdk.commons.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;
import com.melrelix.livesdk.commons.thrift.commons.annotaion.ParameterName;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherException;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The client's wire rules, read and written with libthrift's own protocol calls.
 */
public class ThriftClientFactoryTest {

    public static class Item {
        @Index(1)
        public String name;
    }

    /**
     * Declared out of id order, with a field that is not sent.
     */
    public static class Sample {
        @Index(3)
        public String text;
        @Index(1)
        public int count;
        @Index(2)
        public List<Item> items;
        @Index(4)
        public Map<String, Long> sizes;
        @Index(5)
        public String unset;
        public String local = "kept";
    }

    public interface Service {
        Sample call(@ParameterName("user") String user, @ParameterName("n") int n,
                @ParameterName("keys") List<String> keys) throws TLauncherException, TException;
    }

    private final TProtocol raw;

    public ThriftClientFactoryTest() throws TException {
        raw = new TBinaryProtocol(new TMemoryBuffer(256));
    }

    private Service client() {
        return ThriftClientFactory.createClient(Service.class, raw);
    }

    private void replyBegin() throws TException {
        replyBegin(1);
    }

    private void replyBegin(int seqid) throws TException {
        raw.writeMessageBegin(new TMessage("call", TMessageType.REPLY, seqid));
        raw.writeStructBegin(new TStruct("call_result"));
    }

    private void replyEnd() throws TException {
        raw.writeFieldStop();
        raw.writeStructEnd();
        raw.writeMessageEnd();
    }

    private void expectField(int id, byte type) throws TException {
        TField field = raw.readFieldBegin();
        assertEquals(id, field.id);
        assertEquals(type, field.type);
    }

    @Test
    public void argumentsGoInParameterOrderAndTheResultIsReadByFieldId() throws Exception {
        replyBegin();
        raw.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
        raw.writeStructBegin(new TStruct("Sample"));
        raw.writeFieldBegin(new TField("newer", TType.STRING, (short) 99));
        raw.writeString("a field this client doesn't know");
        raw.writeFieldEnd();
        raw.writeFieldBegin(new TField("count", TType.I32, (short) 1));
        raw.writeI32(7);
        raw.writeFieldEnd();
        raw.writeFieldBegin(new TField("text", TType.STRING, (short) 3));
        raw.writeString("seven");
        raw.writeFieldEnd();
        raw.writeFieldStop();
        raw.writeStructEnd();
        raw.writeFieldEnd();
        replyEnd();

        Sample result = client().call("u1", 5, Arrays.asList("a", "b"));
        assertEquals(7, result.count);
        assertEquals("seven", result.text);
        assertNull(result.items);

        TMessage call = raw.readMessageBegin();
        assertEquals("call", call.name);
        assertEquals(TMessageType.CALL, call.type);
        raw.readStructBegin();
        expectField(1, TType.STRING);
        assertEquals("u1", raw.readString());
        expectField(2, TType.I32);
        assertEquals(5, raw.readI32());
        expectField(3, TType.LIST);
        TList keys = raw.readListBegin();
        assertEquals(TType.STRING, keys.elemType);
        assertEquals(2, keys.size);
        assertEquals("a", raw.readString());
        assertEquals("b", raw.readString());
        assertEquals(TType.STOP, raw.readFieldBegin().type);
    }

    @Test
    public void structFieldsAreSentByIndexWithNestedListsAndMaps() throws Exception {
        Sample sample = new Sample();
        sample.text = "t";
        sample.count = 2;
        Item item = new Item();
        item.name = "one";
        sample.items = Collections.singletonList(item);
        sample.sizes = Collections.singletonMap("k", 9L);
        ThriftCodec.writeStruct(raw, sample);

        raw.readStructBegin();
        expectField(3, TType.STRING);
        assertEquals("t", raw.readString());
        expectField(1, TType.I32);
        assertEquals(2, raw.readI32());
        expectField(2, TType.LIST);
        assertEquals(TType.STRUCT, raw.readListBegin().elemType);
        raw.readStructBegin();
        expectField(1, TType.STRING);
        assertEquals("one", raw.readString());
        assertEquals(TType.STOP, raw.readFieldBegin().type);
        expectField(4, TType.MAP);
        TMap sizes = raw.readMapBegin();
        assertEquals(TType.STRING, sizes.keyType);
        assertEquals(TType.I64, sizes.valueType);
        assertEquals("k", raw.readString());
        assertEquals(9L, raw.readI64());
        assertEquals(TType.STOP, raw.readFieldBegin().type);

        ThriftCodec.writeStruct(raw, sample);
        Sample back = (Sample) ThriftCodec.readStruct(raw, Sample.class);
        assertEquals("one", back.items.get(0).name);
        assertEquals(Long.valueOf(9L), back.sizes.get("k"));
    }

    @Test
    public void aDeclaredExceptionAtField1IsThrown() throws Exception {
        replyBegin();
        raw.writeFieldBegin(new TField("e", TType.STRUCT, (short) 1));
        TLauncherException sent = new TLauncherException();
        sent.errorCode = "E7";
        sent.errorDesc = "no such resource";
        ThriftCodec.writeStruct(raw, sent);
        raw.writeFieldEnd();
        replyEnd();
        try {
            client().call("u", 1, Collections.<String>emptyList());
            fail();
        } catch (TLauncherException e) {
            assertEquals("E7", e.errorCode);
            assertEquals("no such resource", e.errorDesc);
        }
    }

    @Test
    public void serverExceptionsAndMissingResultsAreApplicationExceptions() throws Exception {
        raw.writeMessageBegin(new TMessage("call", TMessageType.EXCEPTION, 1));
        new TApplicationException(TApplicationException.UNKNOWN_METHOD, "unknown").write(raw);
        raw.writeMessageEnd();
        replyBegin(2);
        replyEnd();
        Service client = client();
        for (int expected : new int[] {TApplicationException.UNKNOWN_METHOD, TApplicationException.MISSING_RESULT}) {
            try {
                client.call("u", 1, Collections.<String>emptyList());
                fail();
            } catch (TApplicationException e) {
                assertEquals(expected, e.getType());
            }
        }
    }
}
