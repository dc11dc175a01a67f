package com.talvitia.android.driver;

/**
 * Exposes the PageProvider held by the implementer.
 */
public abstract interface ConfigHolder
{
  public abstract PageProvider getPage();
}
