package com.talvitia.android.driver;

// Bits 8-15 of the id hold an index
public class IndexedTaggedValue extends TaggedValue
{
  public static final IndexedTaggedValue EMPTY2 = new ReadUnsupportedAction(0, "");
  public IndexedTaggedValue()
  {
  }

  public IndexedTaggedValue(Integer id, int index, String text)
  {
    // The index is shifted in without masking. For example, id 0x00120034 with index 3 gives
    // 0x00120334.
    super(Integer.valueOf(0xFFFF00FF & id.intValue() | index << 8), text);
  }

  public IndexedTaggedValue(Integer id, String text)
  {
    // Clears bits 8-15, so this id carries index 0.
    super(Integer.valueOf(0xFFFF00FF & id.intValue()), text);
  }
}
