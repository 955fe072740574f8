package com.bytedance.im.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the IM link's protobuf messages as maps (field name to value), guided by
 * ImSchema: numbers and enums are Long, bool Boolean, string String, bytes byte[], a message a
 * Map, a map field a Map of strings, a repeated field a List. Unknown fields are skipped.
 */
final class ProtoCodec {

    /** One field of a message. */
    static final class Field {
        final String name;
        final String type;
        final int tag;
        final boolean repeated;

        Field(String name, String type, int tag, boolean repeated) {
            this.name = name;
            this.type = type;
            this.tag = tag;
            this.repeated = repeated;
        }
    }

    private final Map<String, Map<Integer, Field>> byTag = new HashMap<>();
    private final Map<String, Map<String, Field>> byName = new HashMap<>();
    private final Set<String> enums = new HashSet<>();

    ProtoCodec(String[] lines) {
        String current = null;
        for (String line : lines) {
            String[] parts = line.trim().split(" ");
            if (!line.startsWith(" ")) {
                if (parts[0].equals("enum")) {
                    enums.add(parts[1]);
                    current = null;
                } else {
                    current = parts[1];
                    byTag.put(current, new HashMap<Integer, Field>());
                    byName.put(current, new LinkedHashMap<String, Field>());
                }
                continue;
            }
            Field field = new Field(parts[0], parts[1], Integer.parseInt(parts[2]), parts.length > 3);
            byTag.get(current).put(field.tag, field);
            byName.get(current).put(field.name, field);
        }
    }

    private boolean isVarint(String type) {
        return type.equals("int32") || type.equals("int64") || type.equals("bool") || enums.contains(type);
    }

    // ---- decoding

    Map<String, Object> decode(String message, byte[] data) {
        return decode(message, data, 0, data.length);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> decode(String message, byte[] data, int start, int end) {
        Map<String, Object> result = new LinkedHashMap<>();
        Map<Integer, Field> fields = byTag.get(message);
        int[] pos = {start};
        while (pos[0] < end) {
            long key = readVarint(data, pos);
            int tag = (int) (key >>> 3);
            int wire = (int) (key & 7);
            Field field = fields == null ? null : fields.get(tag);
            if (wire == 0) {
                long v = readVarint(data, pos);
                if (field != null) {
                    put(result, field, field.type.equals("bool") ? (Object) (v != 0) : (Object) v);
                }
            } else if (wire == 2) {
                int length = (int) readVarint(data, pos);
                int from = pos[0];
                pos[0] += length;
                if (field == null) {
                    continue;
                }
                if (field.type.equals("map")) {
                    Map<String, Object> entry = decode("__entry", data, from, from + length);
                    Map<String, Object> map = (Map<String, Object>) result.get(field.name);
                    if (map == null) {
                        map = new LinkedHashMap<>();
                        result.put(field.name, map);
                    }
                    map.put(String.valueOf(entry.get("key")), entry.get("value") == null ? "" : entry.get("value"));
                } else if (field.type.equals("string")) {
                    put(result, field, new String(data, from, length, StandardCharsets.UTF_8));
                } else if (field.type.equals("bytes")) {
                    byte[] bytes = new byte[length];
                    System.arraycopy(data, from, bytes, 0, length);
                    put(result, field, bytes);
                } else if (isVarint(field.type)) {
                    int[] inner = {from};
                    while (inner[0] < from + length) {
                        long v = readVarint(data, inner);
                        put(result, field, field.type.equals("bool") ? (Object) (v != 0) : (Object) v);
                    }
                } else {
                    put(result, field, decode(field.type, data, from, from + length));
                }
            } else if (wire == 1) {
                pos[0] += 8;
            } else if (wire == 5) {
                pos[0] += 4;
            } else {
                throw new IllegalArgumentException("unsupported wire type " + wire + " in " + message);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> result, Field field, Object value) {
        if (!field.repeated) {
            result.put(field.name, value);
            return;
        }
        List<Object> list = (List<Object>) result.get(field.name);
        if (list == null) {
            list = new ArrayList<>();
            result.put(field.name, list);
        }
        list.add(value);
    }

    private static long readVarint(byte[] data, int[] pos) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("malformed varint");
    }

    // ---- encoding

    byte[] encode(String message, Map<String, Object> value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, Field> fields = byName.get(message);
        if (fields == null) {
            throw new IllegalArgumentException("unknown message " + message);
        }
        for (Field field : fields.values()) {
            Object v = value.get(field.name);
            if (v == null) {
                continue;
            }
            if (field.repeated) {
                for (Object one : (List<?>) v) {
                    write(out, field, one);
                }
            } else {
                write(out, field, v);
            }
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private void write(ByteArrayOutputStream out, Field field, Object v) {
        if (field.type.equals("map")) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) v).entrySet()) {
                ByteArrayOutputStream e = new ByteArrayOutputStream();
                writeBytes(e, 1, entry.getKey().getBytes(StandardCharsets.UTF_8));
                writeBytes(e, 2, String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8));
                writeBytes(out, field.tag, e.toByteArray());
            }
        } else if (field.type.equals("string")) {
            writeBytes(out, field.tag, String.valueOf(v).getBytes(StandardCharsets.UTF_8));
        } else if (field.type.equals("bytes")) {
            writeBytes(out, field.tag, (byte[]) v);
        } else if (isVarint(field.type)) {
            writeVarint(out, (long) field.tag << 3);
            long n = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).longValue();
            writeVarint(out, n);
        } else {
            writeBytes(out, field.tag, encode(field.type, (Map<String, Object>) v));
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, int tag, byte[] bytes) {
        writeVarint(out, ((long) tag << 3) | 2);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7fL) != 0) {
            out.write((int) ((v & 0x7f) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    /** The schema of a map entry, for decoding map fields. */
    static String[] withEntry(String[] lines) {
        String[] all = new String[lines.length + 3];
        System.arraycopy(lines, 0, all, 0, lines.length);
        all[lines.length] = "message __entry";
        all[lines.length + 1] = "  key string 1";
        all[lines.length + 2] = "  value string 2";
        return all;
    }
}
