package com.talvitia.android.driver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The settings map: type (bits 16-23 of a code) to a map of code to entry. Written as
 * ObjectSetSerializer writes a set: an int count, then per entry its class id and its fields, or
 * the id of a shared object. Reading puts each entry back under its type and code.
 */
public final class ObjectMapSerializer {

    private ObjectMapSerializer() {
    }

    public static HashMap deserialize(byte[] data)
            throws IOException, IllegalAccessException, InstantiationException {
        ActionRegistry registry = TypeRegistryImpl.getInstance();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int count = in.readInt();
        HashMap map = new HashMap();
        for (int i = 0; i < count; i++) {
            Integer id = Integer.valueOf(in.readInt());
            BinarySerializable entry;
            Class entryClass = registry.getRegisteredClass(id);
            if (entryClass != null) {
                entry = (BinarySerializable) entryClass.newInstance();
                entry.readFrom(in);
            } else {
                entry = registry.getObject(id);
            }
            put(map, entry);
        }
        return map;
    }

    /** Puts the entry under its type and code. */
    public static void put(Map map, BinarySerializable entry) {
        Integer type = Integer.valueOf(entry.getCode().intValue() & Constants.GROUP_MASK);
        Map entries = (Map) map.get(type);
        if (entries == null) {
            entries = new HashMap();
            map.put(type, entries);
        }
        entries.put(entry.getCode(), entry);
    }

    public static byte[] serialize(Map map) throws IOException {
        ActionRegistry registry = TypeRegistryImpl.getInstance();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int count = 0;
        for (Iterator i = map.values().iterator(); i.hasNext();) {
            count += ((Map) i.next()).size();
        }
        out.writeInt(count);
        for (Iterator i = map.values().iterator(); i.hasNext();) {
            for (Iterator j = ((Map) i.next()).values().iterator(); j.hasNext();) {
                BinarySerializable entry = (BinarySerializable) j.next();
                Integer classId = registry.getIdByClass(entry.getClass());
                if (classId != null) {
                    out.writeInt(classId.intValue());
                    entry.writeTo(out);
                } else {
                    out.writeInt(registry.getIdByObject(entry).intValue());
                }
            }
        }
        out.flush();
        return bytes.toByteArray();
    }
}
