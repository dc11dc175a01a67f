package com.talvitia.android.driver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The format is an int count, then an int id per object. The object's own fields follow the id
 * only when its class is registered.
 */
public class ObjectSetSerializer
{
  public Set deserialize(byte[] data)
    throws IOException, IllegalAccessException, InstantiationException
  {
    ActionRegistry registry = TypeRegistryImpl.getInstance();
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    int count = in.readInt();
    // The count from the stream sizes the set before any object is read.
    HashSet set = new HashSet(count);
    for (int i = 0; i < count; i++)
    {
      Integer id = Integer.valueOf(in.readInt());
      BinarySerializable entry;
      Class entryClass = registry.getRegisteredClass(id);
      if (entryClass != null)
      {
        // A registered class needs a no-arg constructor. Its read must consume exactly what write
        // produced, or every later entry shifts.
        entry = (BinarySerializable)entryClass.newInstance();
        entry.readFrom(in);
      }
      else
      {
        // Objects without a registered class are stored by id only
        entry = registry.getObject(id);
      }
      // Equal objects collapse in the set, so the result can hold fewer entries than the count.
      set.add(entry);
    }
    return set;
  }

  public byte[] serialize(Set set)
    throws IOException
  {
    ActionRegistry registry = TypeRegistryImpl.getInstance();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    int count = set.size();
    out.writeInt(count);
    Iterator iterator = set.iterator();
    while (iterator.hasNext())
    {
      BinarySerializable entry = (BinarySerializable)iterator.next();
      // The class id takes precedence. Only objects with a class id write their own fields after
      // it.
      if (registry.getIdByClass(entry.getClass()) != null)
      {
        out.writeInt(registry.getIdByClass(entry.getClass()).intValue());
        entry.writeTo(out);
      }
      else
      {
        // An unregistered object needs an id from getIdByObject, which deserialize resolves back
        // through getObject.
        out.writeInt(registry.getIdByObject(entry).intValue());
      }
    }
    out.flush();
    return bytes.toByteArray();
  }
}
