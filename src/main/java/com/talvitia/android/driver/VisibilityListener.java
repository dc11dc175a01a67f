/*
 * A callback contract of two methods, show and hide, which take no arguments and return nothing.
 */
package com.talvitia.android.driver;

public interface VisibilityListener {

  public abstract void show();

  public abstract void hide();

}
