package com.melrelix.livesdk.commons.thrift;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrift encoding by reflection. A struct's fields are its @Index fields (the value is the field
 * id), a call's arguments are fields 1..n in parameter order, and its result holds the return
 * value at 0 and each declared exception other than TException at 1, 2, ... Unset (null) fields
 * are left out; unknown fields are skipped.
 */
public class ThriftCodec {

    public static void writeArgs(TProtocol out, Method method, Object[] args) throws TException {
        Type[] types = method.getGenericParameterTypes();
        writeFields(out, method.getName() + "_args", ids(1, types.length), types, args == null ? new Object[0] : args);
    }

    public static Object[] readArgs(TProtocol in, Method method) throws TException {
        Type[] types = method.getGenericParameterTypes();
        Object[] args = readFields(in, ids(1, types.length), types);
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null && types[i] instanceof Class && ((Class<?>) types[i]).isPrimitive()) {
                throw new TProtocolException("argument " + (i + 1) + " of " + method.getName() + " is missing");
            }
        }
        return args;
    }

    /**
     * Writes the result struct of a call: the value, or the declared exception thrown.
     */
    public static void writeResult(TProtocol out, Method method, Object value, Throwable thrown) throws TException {
        Type[] types = resultTypes(method);
        Object[] values = new Object[types.length];
        for (int i = 1; i < types.length; i++) {
            if (((Class<?>) types[i]).isInstance(thrown)) {
                values[i] = thrown;
            }
        }
        values[0] = value;
        writeFields(out, method.getName() + "_result", ids(0, types.length), types, values);
    }

    /**
     * Reads a result struct: index 0 holds the value, index i > 0 the declared exception, if any.
     */
    public static Object[] readResult(TProtocol in, Method method) throws TException {
        Type[] types = resultTypes(method);
        return readFields(in, ids(0, types.length), types);
    }

    /**
     * The declared exceptions that the result struct can carry.
     */
    public static boolean isDeclared(Method method, Throwable thrown) {
        Type[] types = resultTypes(method);
        for (int i = 1; i < types.length; i++) {
            if (((Class<?>) types[i]).isInstance(thrown)) {
                return true;
            }
        }
        return false;
    }

    private static Type[] resultTypes(Method method) {
        List<Type> types = new ArrayList<Type>();
        types.add(method.getGenericReturnType());
        for (Class<?> type : method.getExceptionTypes()) {
            if (type != TException.class) {
                types.add(type);
            }
        }
        return types.toArray(new Type[0]);
    }

    /**
     * Consecutive field ids from first on.
     */
    private static int[] ids(int first, int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = first + i;
        }
        return ids;
    }

    public static void writeStruct(TProtocol out, Object struct) throws TException {
        List<Field> fields = indexedFields(struct.getClass());
        int[] ids = new int[fields.size()];
        Type[] types = new Type[fields.size()];
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < ids.length; i++) {
                ids[i] = fields.get(i).getAnnotation(Index.class).value();
                types[i] = fields.get(i).getGenericType();
                values[i] = fields.get(i).get(struct);
            }
        } catch (IllegalAccessException e) {
            throw new TException(e);
        }
        writeFields(out, struct.getClass().getSimpleName(), ids, types, values);
    }

    public static Object readStruct(TProtocol in, Class<?> type) throws TException {
        List<Field> fields = indexedFields(type);
        int[] ids = new int[fields.size()];
        Type[] types = new Type[fields.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = fields.get(i).getAnnotation(Index.class).value();
            types[i] = fields.get(i).getGenericType();
        }
        Object[] values = readFields(in, ids, types);
        try {
            Object struct = type.getDeclaredConstructor().newInstance();
            for (int i = 0; i < ids.length; i++) {
                if (values[i] != null) {
                    fields.get(i).set(struct, values[i]);
                }
            }
            return struct;
        } catch (ReflectiveOperationException e) {
            throw new TException("cannot build " + type.getName(), e);
        }
    }

    private static List<Field> indexedFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Index.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void writeFields(TProtocol out, String name, int[] ids, Type[] types, Object[] values)
            throws TException {
        out.writeStructBegin(new TStruct(name));
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null && types[i] != void.class) {
                out.writeFieldBegin(new TField(name, typeOf(types[i]), (short) ids[i]));
                write(out, types[i], values[i]);
                out.writeFieldEnd();
            }
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    private static Object[] readFields(TProtocol in, int[] ids, Type[] types) throws TException {
        Object[] values = new Object[ids.length];
        in.readStructBegin();
        while (true) {
            TField field = in.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            int i = 0;
            while (i < ids.length && (ids[i] != field.id || types[i] == void.class || typeOf(types[i]) != field.type)) {
                i++;
            }
            if (i < ids.length) {
                values[i] = read(in, types[i]);
            } else {
                TProtocolUtil.skip(in, field.type);
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        return values;
    }

    static byte typeOf(Type type) {
        Class<?> c = rawClass(type);
        if (c == String.class || c == ByteBuffer.class) {
            return TType.STRING;
        } else if (c == int.class || c == Integer.class) {
            return TType.I32;
        } else if (c == long.class || c == Long.class) {
            return TType.I64;
        } else if (c == double.class || c == Double.class) {
            return TType.DOUBLE;
        } else if (c == boolean.class || c == Boolean.class) {
            return TType.BOOL;
        } else if (c == short.class || c == Short.class) {
            return TType.I16;
        } else if (c == byte.class || c == Byte.class) {
            return TType.BYTE;
        } else if (List.class.isAssignableFrom(c)) {
            return TType.LIST;
        } else if (Map.class.isAssignableFrom(c)) {
            return TType.MAP;
        }
        return TType.STRUCT;
    }

    private static Class<?> rawClass(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    private static Type typeArgument(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }

    private static void write(TProtocol out, Type type, Object value) throws TException {
        switch (typeOf(type)) {
            case TType.STRING:
                if (value instanceof ByteBuffer) {
                    out.writeBinary((ByteBuffer) value);
                } else {
                    out.writeString((String) value);
                }
                break;
            case TType.I32:
                out.writeI32((Integer) value);
                break;
            case TType.I64:
                out.writeI64((Long) value);
                break;
            case TType.DOUBLE:
                out.writeDouble((Double) value);
                break;
            case TType.BOOL:
                out.writeBool((Boolean) value);
                break;
            case TType.I16:
                out.writeI16((Short) value);
                break;
            case TType.BYTE:
                out.writeByte((Byte) value);
                break;
            case TType.LIST: {
                Type element = typeArgument(type, 0);
                List<?> list = (List<?>) value;
                out.writeListBegin(new TList(typeOf(element), list.size()));
                for (Object item : list) {
                    write(out, element, item);
                }
                out.writeListEnd();
                break;
            }
            case TType.MAP: {
                Type key = typeArgument(type, 0);
                Type val = typeArgument(type, 1);
                Map<?, ?> map = (Map<?, ?>) value;
                out.writeMapBegin(new TMap(typeOf(key), typeOf(val), map.size()));
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    write(out, key, entry.getKey());
                    write(out, val, entry.getValue());
                }
                out.writeMapEnd();
                break;
            }
            default:
                writeStruct(out, value);
        }
    }

    private static Object read(TProtocol in, Type type) throws TException {
        switch (typeOf(type)) {
            case TType.STRING:
                return rawClass(type) == ByteBuffer.class ? in.readBinary() : in.readString();
            case TType.I32:
                return in.readI32();
            case TType.I64:
                return in.readI64();
            case TType.DOUBLE:
                return in.readDouble();
            case TType.BOOL:
                return in.readBool();
            case TType.I16:
                return in.readI16();
            case TType.BYTE:
                return in.readByte();
            case TType.LIST: {
                Type element = typeArgument(type, 0);
                TList header = in.readListBegin();
                List<Object> list = new ArrayList<Object>(header.size);
                for (int i = 0; i < header.size; i++) {
                    list.add(read(in, element));
                }
                in.readListEnd();
                return list;
            }
            case TType.MAP: {
                Type key = typeArgument(type, 0);
                Type val = typeArgument(type, 1);
                TMap header = in.readMapBegin();
                Map<Object, Object> map = new HashMap<Object, Object>();
                for (int i = 0; i < header.size; i++) {
                    Object k = read(in, key);
                    map.put(k, read(in, val));
                }
                in.readMapEnd();
                return map;
            }
            default:
                return readStruct(in, rawClass(type));
        }
    }
}
