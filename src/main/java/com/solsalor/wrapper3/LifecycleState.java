/*
 * Lifecycle and trial states; fromName throws IllegalArgumentException for unknown names, and
 * getValues returns a new array on each call.
 */
package com.solsalor.wrapper3;

public enum LifecycleState {

  UNINITIALIZED,
  INITIALIZED,
  RESTARTED,
  STARTED,
  RESUMED,
  FREE_TRIAL_RUNNING,
  FREE_TRIAL_EXPIRED,
  PAUSED,
  STOPPED,
  GAME_STARTED,
  GAME_EXITED
  ;

  public static LifecycleState fromName(String name) {
    return Enum.valueOf(LifecycleState.class, name);
  }

  public static final LifecycleState[] getValues() {
    return values().clone();
  }
}
