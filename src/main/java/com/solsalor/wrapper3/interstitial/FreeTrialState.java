/*
 * The trial phases a FreeTrialTracker can be in; fromName throws for unknown names, and allStates
 * returns a fresh copy.
 */
package com.solsalor.wrapper3.interstitial;

enum FreeTrialState {

  NO_STATE,
  BEFORE_FREE_TRIAL_STATE, AFTER_FREE_TRIAL_STATE, BEGIN_FREE_TRIAL_STATE;

  public static FreeTrialState fromName(String name) {
    return Enum.valueOf(FreeTrialState.class, name);
  }
  
  public static final FreeTrialState[] allStates() {
    return values().clone();
  }
}
