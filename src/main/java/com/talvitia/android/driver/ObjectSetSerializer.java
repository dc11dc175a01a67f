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
  public Set deserialize(byte[] paramArrayOfByte)
    throws IOException, IllegalAccessException, InstantiationException
  {
    ActionRegistry localTypeRegistry = TypeRegistryImpl.getInstance();
    DataInputStream localDataInputStream = new DataInputStream(new ByteArrayInputStream(paramArrayOfByte));
    int j = localDataInputStream.readInt();
    // The count from the stream sizes the set before any object is read.
    HashSet localHashSet = new HashSet(j);
    for (int i = 0; i < j; i++)
    {
      Integer localInteger = Integer.valueOf(localDataInputStream.readInt());
      BinarySerializable localConfigProvider;
      Class localClass = localTypeRegistry.getRegisteredClass(localInteger);
      if (localClass != null)
      {
        // A registered class needs a no-arg constructor. Its read must consume exactly what write
        // produced, or every later entry shifts.
        localConfigProvider = (BinarySerializable)localClass.newInstance();
        localConfigProvider.readFrom(localDataInputStream);
      }
      else
      {
        // Objects without a registered class are stored by id only
        localConfigProvider = localTypeRegistry.getObject(localInteger);
      }
      // Equal objects collapse in the set, so the result can hold fewer entries than the count.
      localHashSet.add(localConfigProvider);
    }
    return localHashSet;
  }

  public byte[] serialize(Set paramSet)
    throws IOException
  {
    ActionRegistry localTypeRegistry = TypeRegistryImpl.getInstance();
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    int i = paramSet.size();
    localDataOutputStream.writeInt(i);
    Iterator localIterator = paramSet.iterator();
    while (localIterator.hasNext())
    {
      BinarySerializable localConfigProvider = (BinarySerializable)localIterator.next();
      // The class id takes precedence. Only objects with a class id write their own fields after
      // it.
      if (localTypeRegistry.getIdByClass(localConfigProvider.getClass()) != null)
      {
        localDataOutputStream.writeInt(localTypeRegistry.getIdByClass(localConfigProvider.getClass()).intValue());
        localConfigProvider.writeTo(localDataOutputStream);
      }
      else
      {
        // An unregistered object needs an id from getIdByObject, which deserialize resolves back
        // through getObject.
        localDataOutputStream.writeInt(localTypeRegistry.getIdByObject(localConfigProvider).intValue());
      }
    }
    localDataOutputStream.flush();
    return localByteArrayOutputStream.toByteArray();
  }
}
