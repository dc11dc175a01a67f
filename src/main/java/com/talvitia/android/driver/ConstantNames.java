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
      for (Field localField : Constants.class.getDeclaredFields())
      {
        int k = localField.getModifiers();
        // Only public static final fields declared as Integer are indexed, so int fields are
        // skipped. When two fields share a value, the later one seen wins.
        if ((Modifier.isPublic(k)) && (Modifier.isStatic(k)) && (Modifier.isFinal(k)) && (localField.getGenericType().equals(Integer.class)))
          names.put((Integer)localField.get(null), localField.getName());
      }
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      // A reflection failure aborts class initialization, and every later use of this class fails.
      throw new IllegalStateException(localIllegalArgumentException);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      throw new IllegalStateException(localIllegalAccessException);
    }
  }

  private ConstantNames()
  {
  }

  public static String describe(BinarySerializable paramConfigProvider)
  {
    String str;
    if (paramConfigProvider != null)
      str = (String)names.get(paramConfigProvider.getCode()) + ": " + paramConfigProvider.toString();
    else
      str = "NULL";
    return str;
  }

  public static String nameOf(Integer paramInteger)
  {
    String str1 = (String)names.get(paramInteger);
    if (str1 == null)
    {
      // Bits 8-15 may carry an index on top of the base id
      Integer localInteger1 = Integer.valueOf(paramInteger.intValue() & 0xFFFF00FF);
      // For example, 0x00120334 gives base 0x00120034 and index 3, shown as name[3].
      Integer localInteger2 = Integer.valueOf((0xFF00 & paramInteger.intValue()) >> 8);
      String str2 = (String)names.get(localInteger1);
      if (str2 == null)
        str1 = "<<Unknown ID: 0x" + new Formatter().format("%1$08X", new Object[] { paramInteger }) + ">>";
      else
        str1 = str2 + "[" + localInteger2 + "]";
    }
    return str1;
  }

  public static void main(String[] paramArrayOfString)
  {
    System.out.println(describe(new ResourceKey(Constants.cZ, Integer.valueOf(123456789))));
  }
}
