/*
 * Wraps one BinarySerializable so that values of several types can travel in one stream. writeTo
 * prefixes the value's own payload with its type id from the shared registry, and readFrom reads
 * that id back, instantiates the matching class through its no-argument constructor, and then lets
 * the new value read its own fields. A map of strings can also build an IntPair or a TaggedValue
 * from its "id" and "value" entries.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class SerializedValue extends AbstractAction {

    private static final ActionRegistry registry;
    public BinarySerializable value;

    static {
        registry = TypeRegistryImpl.getInstance();
    }

    public SerializedValue() {
    }

    public SerializedValue(BinarySerializable value) {
        this.value = value;
    }

    public SerializedValue(Map map) {
        // A missing or non-numeric "id" entry makes Integer.valueOf throw NumberFormatException.
        Integer id = Integer.valueOf(((String) map.get("id")));
        // the third byte of the id selects the type of the stored value
        if((id.intValue() & Constants.GROUP_MASK) == Constants.GROUP_MASK) {
            this.value = new IntPair(id, Integer.valueOf(((String) map.get("value"))));
        }
        else {
            // GROUP_MASK is 0xFF0000 and GROUP_10 is 0x0A0000, so id 655361 (0x0A0001) yields a
            // TaggedValue. An id matching neither branch leaves value null.
            if((id.intValue() & Constants.GROUP_MASK) == Constants.GROUP_10) {
                this.value = new TaggedValue(id, ((String) map.get("value")));
            }
        }
    }

    @Override
    public final Integer getCode() {
        return Constants.SERIALIZED_VALUE_TYPE;
    }

    @Override
    public void readFrom(DataInputStream stream) throws IOException, IllegalAccessException, InstantiationException {
        // The type id has to come first so the right class exists before its fields are read; a
        // class without an accessible no-argument constructor makes newInstance throw.
        this.value = ((BinarySerializable)registry.getRegisteredClass(stream.readInt()).newInstance());
        this.value.readFrom(stream);
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        // Mirrors readFrom: the id is written before the payload, and a null value throws
        // NullPointerException here.
        stream.writeInt(registry.getIdByClass(this.value.getClass()));
        this.value.writeTo(stream);
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
