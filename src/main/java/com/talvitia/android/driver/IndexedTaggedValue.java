package com.talvitia.android.driver;

// Bits 8-15 of the id hold an index
public class IndexedTaggedValue extends TaggedValue
{
  public static final IndexedTaggedValue EMPTY2 = new ReadUnsupportedAction(0, "");
  public IndexedTaggedValue()
  {
  }

  public IndexedTaggedValue(Integer paramInteger, int paramInt, String paramString)
  {
    // The index is shifted in without masking. For example, id 0x00120034 with index 3 gives
    // 0x00120334.
    super(Integer.valueOf(0xFFFF00FF & paramInteger.intValue() | paramInt << 8), paramString);
  }

  public IndexedTaggedValue(Integer paramInteger, String paramString)
  {
    // Clears bits 8-15, so this id carries index 0.
    super(Integer.valueOf(0xFFFF00FF & paramInteger.intValue()), paramString);
  }
}
