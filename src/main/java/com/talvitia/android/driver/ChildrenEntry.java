/*
 * Serializes a keyed map of child messages after the base message fields, each child as its
 * registry id followed by its own fields, and reads it back the same way. readFrom and writeTo
 * must keep the same field order, and both use the single TypeRegistryImpl instance to map classes
 * to ids.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A layout node: a message whose children, keyed by their codes, are laid out in its view. On the
 * wire the base fields come first, then the count and each child as its registry id and fields.
 */
public abstract class ChildrenEntry extends BaseMessage {

    private LinkedHashMap children;

    /**
     * Children are created by newInstance in readFrom, so each child class needs a no-argument
     * constructor. This constructor leaves the map null until readFrom fills it.
     */
    protected ChildrenEntry() {
    }

    protected ChildrenEntry(Integer id, RangeEntry range, LinkedHashMap children) {
        super(id, range);
        this.children = children;
    }

    public LinkedHashMap getChildren() {
        return children;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        ActionRegistry registry = TypeRegistryImpl.getInstance();
        int count = in.readInt();
        children = new LinkedHashMap();
        try {
            for (int i = 0; i < count; i++) {
                BaseMessage child = (BaseMessage) registry.getRegisteredClass(in.readInt()).newInstance();
                child.readFrom(in);
                // Keyed by the child's own code, so two children with the same code leave only the
                // later one, and the map can hold fewer entries than count.
                children.put(child.getCode(), child);
            }
        } catch (ReflectiveOperationException e) {
            // A reflective failure to create a child is wrapped as an IOException, so callers see
            // only one error type.
            throw new IOException(e);
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        ActionRegistry registry = TypeRegistryImpl.getInstance();
        out.writeInt(children.size());
        // LinkedHashMap keeps insertion order, so children are written in the order they were read
        // or put.
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            BaseMessage child = (BaseMessage) i.next();
            out.writeInt(registry.getIdByClass(child.getClass()).intValue());
            child.writeTo(out);
        }
    }
}
