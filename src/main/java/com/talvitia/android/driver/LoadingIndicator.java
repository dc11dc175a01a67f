package com.talvitia.android.driver;

/**
 * Indicates that an operation is occurring ({@code show}) and that it is concluded
 * ({@code hide}).
 * 
 */
public interface LoadingIndicator {

  /** Indicates that an operation is occurring */
  public void show();

  /** Indicates that the operation is concluded */
  public void hide();

  public void reset();

  public void pause();

  public void resume();
}
