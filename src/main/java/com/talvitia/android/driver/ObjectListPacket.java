/*
 * Carries a list of objects. They are serialized as an item count, then for each item its type id
 * from the shared type registry followed by the item's own bytes. readFrom reverses this by
 * instantiating the class registered under each id and letting that instance read its fields, so
 * both methods must keep the same order.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ObjectListPacket extends AbstractAction implements Cloneable {

    public List items;
    private static final ActionRegistry registry;

    public ObjectListPacket() {
    }

    public ObjectListPacket(List list) {
        items = list;
    }

    @Override
    public final Integer getCode() {
        return Constants.OBJECT_LIST_CODE;
    }

    @Override
    public void readFrom(DataInputStream stream)
            throws IOException, IllegalAccessException, InstantiationException {
        // The count is used as read; a negative value makes the ArrayList constructor throw
        // IllegalArgumentException.
        int count = stream.readInt();
        items = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            int typeId = stream.readInt();
            // The registered class needs an accessible no-argument constructor; otherwise
            // newInstance fails with IllegalAccessException or InstantiationException.
            BinarySerializable provider = (BinarySerializable) registry.getRegisteredClass(typeId)
                    .newInstance();
            provider.readFrom(stream);
            items.add(provider);
        }

    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(items.size());
        for (int i = 0; i < items.size(); i++) {
            BinarySerializable provider = (BinarySerializable) items.get(i);
            stream.writeInt(registry.getIdByClass(provider.getClass()));
            provider.writeTo(stream);
        }
    }

    @Override
    public Version getCategory() {
        return Version.V3_1_0;
    }

    static {
        registry = TypeRegistryImpl.getInstance();
    }
}
