/*
 * Decides which free-trial prompt phase applies, keeping all progress in the host's settings
 * store: a trial countdown, its start value, and flags for a pending begin or after step.
 * createFor reads those values and returns a tracker that holds only the phase. applyState writes
 * the follow-up flags for that phase. endTrial settles the flags and hands back a NO_STATE
 * tracker.
 */
package com.solsalor.wrapper3.interstitial;

import com.solsalor.wrapper3.Wrapper;
import com.talvitia.android.driver.Constants;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.StatusEntry;

class FreeTrialTracker {
  
  private final FreeTrialState state;

  private final Wrapper host;

  private FreeTrialTracker(FreeTrialState state, Wrapper host) {
    this.state = state;
    this.host = host;
  }
  
  /**
   * With requireFreeTrialOnly, the countdown advances once per call. With a start value of 3, the
   * calls store 3, then 2, 1 and 0, and only that fourth call reaches the before/after decision;
   * the next call restarts at 3.
   */
  static FreeTrialTracker createFor(boolean requireFreeTrialOnly, Wrapper host) {
    FreeTrialTracker tracker;
    DataStore settings = host.getSettings();
    int numTrials = settings.getIntPairEntry(Constants.TRIAL_COUNTDOWN, ResourceKey.ZERO).getValue();
    int maxTrials = settings.getIntPairEntry(Constants.TRIAL_COUNTDOWN_START, ResourceKey.ZERO).getValue();
    // Both pending flags are cleared first, so this path discards any unfinished begin or after
    // step.
    if (requireFreeTrialOnly) {
      settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_PENDING, false));
      settings.putEntry(new StatusEntry(Constants.BEGIN_TRIAL_PENDING, false));
      // start the countdown on first use, otherwise count it down
      if (numTrials == 0 && maxTrials > 0) {
        settings.putEntry(new ResourceKey(Constants.TRIAL_COUNTDOWN, maxTrials));
        tracker = new FreeTrialTracker(FreeTrialState.NO_STATE, host);
      } else {
        if (numTrials > 0) {
          settings.putEntry(new ResourceKey(Constants.TRIAL_COUNTDOWN, --numTrials));
          if (numTrials > 0) {
            tracker = new FreeTrialTracker(FreeTrialState.NO_STATE, host);
            return tracker;
          }
        }
        // Reached when the countdown has just hit zero or no countdown is configured. Before-trial
        // wins; after-trial is only marked pending here, to be picked up by a later
        // createFor(false).
        if (settings.getBooleanEntry(Constants.BEFORE_TRIAL_ENABLED, StatusEntry.DEFAULT).getValue()) {
          tracker = new FreeTrialTracker(FreeTrialState.BEFORE_FREE_TRIAL_STATE, host);
        } else {
          if (settings.getBooleanEntry(Constants.AFTER_TRIAL_ENABLED, StatusEntry.DEFAULT).getValue()) {
            settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_PENDING, true));
          }
          tracker = new FreeTrialTracker(FreeTrialState.NO_STATE, host);
        }
      }
    } else {
      // The order of priority is a pending begin step, then a running countdown, then a pending
      // after step.
      if (settings.getBooleanEntry(Constants.BEGIN_TRIAL_PENDING, StatusEntry.DEFAULT).getValue()) {
        tracker = new FreeTrialTracker(FreeTrialState.BEGIN_FREE_TRIAL_STATE, host);
      } else if (numTrials > 0) {
        tracker = new FreeTrialTracker(FreeTrialState.NO_STATE, host);
      } else if (settings.getBooleanEntry(Constants.AFTER_TRIAL_PENDING, StatusEntry.DEFAULT).getValue()) {
        tracker = new FreeTrialTracker(FreeTrialState.AFTER_FREE_TRIAL_STATE, host);
      } else {
        tracker = new FreeTrialTracker(FreeTrialState.NO_STATE, host);
      }
    }
    return tracker;
  }
  
  /**
   * Clears only the pending flags and leaves the countdown values as they are.
   */
  static void reset(Wrapper host) {
    DataStore settings = host.getSettings();
    settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_PENDING, false));
    settings.putEntry(new StatusEntry(Constants.BEGIN_TRIAL_PENDING, false));
  }
  
  FreeTrialState getState() {
    return state;
  }
  
  /**
   * Must be called on the tracker that createFor returned for the flags to advance. For example,
   * BEFORE sets begin pending, so the next createFor(false) yields BEGIN_FREE_TRIAL_STATE.
   */
  void applyState() {
    DataStore settings = host.getSettings();
    switch(state) {
    case BEFORE_FREE_TRIAL_STATE:
      // The remaining trial amount restarts from the configured trial length.
      int _n = settings.getIntPairEntry(Constants.TRIAL_LENGTH, ResourceKey.ZERO).getValue();
      settings.putEntry(new ResourceKey(Constants.TRIAL_REMAINING, _n));
      settings.putEntry(new StatusEntry(Constants.BEGIN_TRIAL_PENDING, true));
      break;
    case BEGIN_FREE_TRIAL_STATE:
      settings.putEntry(new StatusEntry(Constants.BEGIN_TRIAL_PENDING, false));
      if (settings.getBooleanEntry(Constants.AFTER_TRIAL_ENABLED, StatusEntry.DEFAULT).getValue()) {
        settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_PENDING, true));
      }
      break;
    case AFTER_FREE_TRIAL_STATE:
      settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_PENDING, false));
      break;
    case NO_STATE:
    default:
      break;
    }
  }
  
  /**
   * The tracker's own state is final, so the caller must replace it with the returned NO_STATE
   * tracker. Unlike applyState, BEFORE here skips the begin step and marks after pending directly.
   */
  FreeTrialTracker endTrial() {
    DataStore settings = host.getSettings();
    switch(this.state) {
    case BEFORE_FREE_TRIAL_STATE:
      if (settings.getBooleanEntry(Constants.AFTER_TRIAL_ENABLED, StatusEntry.DEFAULT).getValue()) {
        settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_PENDING, true));
      }
      break;
    case AFTER_FREE_TRIAL_STATE:
      settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_PENDING, false));
      break;
    case NO_STATE:
    default:
      break;
    }
    return new FreeTrialTracker(FreeTrialState.NO_STATE, host);
  }
}
