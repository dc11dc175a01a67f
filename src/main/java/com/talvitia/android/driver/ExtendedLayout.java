package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtendedLayout extends RangeEntry
{
  public static final int ALIGN_PARENT_LEFT = 9;
  public static final int ALIGN_PARENT_TOP = 10;
  public static final int ALIGN_PARENT_RIGHT = 11;
  public static final int ALIGN_PARENT_BOTTOM = 12;
  public static final int CENTER_IN_PARENT = 13;
  public int rule;

  public ExtendedLayout()
  {
  }

  public ExtendedLayout(int id, int width, int height, int rule)
  {
    super(id, width, height);
    this.rule = rule;
  }

  @Override
  public void readFrom(DataInputStream in)
    throws IOException
  {
    // rule comes after the base fields in the stream. read and write must keep the same
    // order.
    super.readFrom(in);
    this.rule = in.readInt();
  }

  @Override
  public void writeTo(DataOutputStream out)
    throws IOException
  {
    super.writeTo(out);
    out.writeInt(this.rule);
  }

  @Override
  public Integer getDefaultValue()
  {
    // Must stay equal to TYPE_EXTENDED, or LayoutFactory builds a different class for this type.
    return Integer.valueOf(LayoutFactory.TYPE_EXTENDED);
  }
}
