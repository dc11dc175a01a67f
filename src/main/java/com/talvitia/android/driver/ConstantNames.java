package com.talvitia.android.driver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

// Maps the Integer ids declared in Constants back to their field names
public final class ConstantNames
{
  private static final Map names = new HashMap();

  static
  {
    try
    {
      for (Field field : Constants.class.getDeclaredFields())
      {
        int modifiers = field.getModifiers();
        // Only public static final fields declared as Integer are indexed, so int fields are
        // skipped. When two fields share a value, the later one seen wins.
        if ((Modifier.isPublic(modifiers)) && (Modifier.isStatic(modifiers)) && (Modifier.isFinal(modifiers)) && (field.getGenericType().equals(Integer.class)))
          names.put((Integer)field.get(null), field.getName());
      }
    }
    catch (IllegalArgumentException e)
    {
      // A reflection failure aborts class initialization, and every later use of this class fails.
      throw new IllegalStateException(e);
    }
    catch (IllegalAccessException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private ConstantNames()
  {
  }

  public static String describe(BinarySerializable entry)
  {
    String description;
    if (entry != null)
      description = (String)names.get(entry.getCode()) + ": " + entry.toString();
    else
      description = "NULL";
    return description;
  }

  public static String nameOf(Integer id)
  {
    String name = (String)names.get(id);
    if (name == null)
    {
      // Bits 8-15 may carry an index on top of the base id
      Integer baseId = Integer.valueOf(id.intValue() & 0xFFFF00FF);
      // For example, 0x00120334 gives base 0x00120034 and index 3, shown as name[3].
      Integer index = Integer.valueOf((0xFF00 & id.intValue()) >> 8);
      String baseName = (String)names.get(baseId);
      if (baseName == null)
        name = "<<Unknown ID: 0x" + new Formatter().format("%1$08X", new Object[] { id }) + ">>";
      else
        name = baseName + "[" + index + "]";
    }
    return name;
  }

  public static void main(String[] args)
  {
    System.out.println(describe(new ResourceKey(Constants.cZ, Integer.valueOf(123456789))));
  }
}
