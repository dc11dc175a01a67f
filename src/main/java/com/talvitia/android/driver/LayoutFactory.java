package com.talvitia.android.driver;

public class LayoutFactory
{
  public static final int TYPE_BASIC = 0;
  public static final int TYPE_ALTERNATE = 1;
  public static final int TYPE_EXTENDED = 2;

  LayoutFactory()
  {
  }

  public static LayoutFactory getInstance()
  {
    return SharedInstances.INSTANCE;
  }

  /**
   * The type number matches getDefaultValue, so 2 gives ExtendedLayout. Any other value throws
   * IllegalArgumentException.
   */
  public RangeEntry createLayout(int type)
  {
    if (type == TYPE_BASIC)
      return new RangeEntry();
    if (type == TYPE_ALTERNATE)
      return new AlternateLayout();
    if (type == TYPE_EXTENDED)
      return new ExtendedLayout();
    throw new IllegalArgumentException("Layout type '" + type + "' is unknown.");
  }
}
