package com.talvitia.android.driver;

/**
 * Gives read and write access to a NetworkType held by the implementer.
 */
public abstract interface NetworkTypeHolder
{
  public abstract NetworkType getNetworkType();

  public abstract void setNetworkType(NetworkType networkType);
}
