// Stand-in for the Flutter standard method codec. Carries null, Boolean, Integer (also Short and
// Byte), Long, Double (also Float), String, byte[], int[], long[], double[], List and Map in a
// small tagged binary form; any other value is rejected.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses DataOutputStream's big-endian order, a plain four-byte length before each string, array,
 * list and map, and no padding; Flutter's StandardMethodCodec writes native little-endian order,
 * variable-length sizes and aligned numeric values, so these bytes do not match the engine's.
 */
public final class DefaultCodec implements MessageCodec {
    public static final DefaultCodec INSTANCE = new DefaultCodec();

    @Override
    public ByteBuffer encode(MethodCall call) {
        return write(call.method, call.arguments);
    }

    @Override
    public MethodCall decodeCall(ByteBuffer message) {
        List<Object> values = read(message);
        // Flutter's decodeMethodCall rejects a call whose method is not a string or that leaves
        // bytes over; here extra values are ignored and a non-string method fails with
        // ClassCastException.
        return new MethodCall(values.get(1), (String) values.get(0));
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return write(0, result);
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        return write(1, code, message, details);
    }

    @Override
    public void decodeReply(ByteBuffer reply, MethodResult result) {
        // Flutter's MethodChannel maps only a null reply to notImplemented, before any decoding;
        // here the codec does it and an empty buffer counts too.
        if (reply == null || !reply.hasRemaining()) {
            result.notImplemented();
            return;
        }
        List<Object> values = read(reply);
        if ((Integer) values.get(0) == 0) {
            result.success(values.get(1));
        } else {
            result.error((String) values.get(1), (String) values.get(2), values.get(3));
        }
    }

    private static ByteBuffer write(Object... values) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            for (Object value : values) {
                writeValue(out, value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    /** Reads every value in message, leaving the buffer's position as it was. */
    private static List<Object> read(ByteBuffer message) {
        ByteBuffer copy = message.duplicate();
        byte[] data = new byte[copy.remaining()];
        copy.get(data);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        List<Object> values = new ArrayList<>();
        try {
            while (in.available() > 0) {
                values.add(readValue(in));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
        return values;
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(3);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong((Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            out.writeByte(6);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            out.writeByte(7);
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof byte[]) {
            out.writeByte(8);
            out.writeInt(((byte[]) value).length);
            out.write((byte[]) value);
        } else if (value instanceof int[]) {
            out.writeByte(9);
            out.writeInt(((int[]) value).length);
            for (int v : (int[]) value) {
                out.writeInt(v);
            }
        } else if (value instanceof long[]) {
            out.writeByte(10);
            out.writeInt(((long[]) value).length);
            for (long v : (long[]) value) {
                out.writeLong(v);
            }
        } else if (value instanceof double[]) {
            out.writeByte(11);
            out.writeInt(((double[]) value).length);
            for (double v : (double[]) value) {
                out.writeDouble(v);
            }
        } else if (value instanceof List) {
            out.writeByte(12);
            out.writeInt(((List<?>) value).size());
            for (Object v : (List<?>) value) {
                writeValue(out, v);
            }
        } else if (value instanceof Map) {
            out.writeByte(13);
            out.writeInt(((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value + " of " + value.getClass());
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        int type = in.readByte();
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return in.readInt();
            case 4:
                return in.readLong();
            case 6:
                return in.readDouble();
            case 7:
            case 8: {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                return type == 7 ? new String(data, StandardCharsets.UTF_8) : data;
            }
            case 9: {
                int[] array = new int[in.readInt()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.readInt();
                }
                return array;
            }
            case 10: {
                long[] array = new long[in.readInt()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.readLong();
                }
                return array;
            }
            case 11: {
                double[] array = new double[in.readInt()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.readDouble();
                }
                return array;
            }
            case 12: {
                int size = in.readInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case 13: {
                int size = in.readInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(readValue(in), readValue(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
