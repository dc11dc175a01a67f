package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtendedLayout extends RangeEntry
{
  public static final int KIND_NINE = 9;
  public static final int KIND_TEN = 10;
  public static final int KIND_ELEVEN = 11;
  public static final int KIND_TWELVE = 12;
  public static final int KIND_THIRTEEN = 13;
  public int extraFlags;

  public ExtendedLayout()
  {
  }

  public ExtendedLayout(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super(paramInt1, paramInt2, paramInt3);
    this.extraFlags = paramInt4;
  }

  @Override
  public void readFrom(DataInputStream paramDataInput)
    throws IOException
  {
    // extraFlags comes after the base fields in the stream. read and write must keep the same
    // order.
    super.readFrom(paramDataInput);
    this.extraFlags = paramDataInput.readInt();
  }

  @Override
  public void writeTo(DataOutputStream paramDataOutput)
    throws IOException
  {
    super.writeTo(paramDataOutput);
    paramDataOutput.writeInt(this.extraFlags);
  }

  @Override
  public Integer getDefaultValue()
  {
    // Must stay equal to TYPE_EXTENDED, or LayoutFactory builds a different class for this type.
    return Integer.valueOf(2);
  }
}
