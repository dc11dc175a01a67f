/*
 * Decides from values kept in the wrapper's settings store whether a free trial is still running
 * and whether the user is entitled. isTrialRunning first resets the trial when the stored account
 * id differs from the current one. It then reads the start time, state, last check time and
 * counter, computes the result, and writes the state, check time and counter back before calling
 * restoreState on the store. hasEntitlement calls clearAll on the store, then accepts a stored
 * entitlement flag or any pending purchase or restore, and otherwise grants entitlement only while
 * the trial counter is above zero, saving that flag.
 */
package com.solsalor.wrapper3;

import com.solsalor.util.StringUtil;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.IntLongPair;
import com.talvitia.android.driver.MessageTypes;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.StatusEntry;
import com.talvitia.android.driver.TaggedValue;

public class FreeTrialChecker {

  private final Wrapper wrapperContext;
  final DataStore store;

  public FreeTrialChecker(Wrapper wrapperContext) {
    this.wrapperContext = wrapperContext;
    store = wrapperContext.getSettings();
  }

  public boolean isTrialRunning() {
    resetIfAccountChanged();

    long trialStartMillis = store.getFloatEntry(MessageTypes.trialStartMillis, IntLongPair.ZERO).getSecond();

    int trialState = store.getIntPairEntry(MessageTypes.trialState, ResourceKey.ZERO).getValue();
    long lastCheckMillis = store.getFloatEntry(MessageTypes.lastCheckMillis, IntLongPair.ZERO).getSecond();
    long trialCounter = store.getFloatEntry(MessageTypes.trialCounter, IntLongPair.ZERO).getSecond();

    boolean trialRunning;

    // State 6 returns false at once and writes nothing back to the store.
    if (trialState == 6) {
      trialRunning = false;
    } else {
      long stopMillis;
      // With a positive state the trial runs until start plus 1000 times the counter in
      // milliseconds; for example, start 10,000 and counter 60 end it at 70,000.
      if (trialState > 0) {
        stopMillis = System.currentTimeMillis();
        // a clock that went backwards ends the trial unless the state is 5
        if ((stopMillis <= lastCheckMillis && trialState != 5)
            || trialStartMillis + 1000L * trialCounter <= stopMillis) {
          trialRunning = false;
        } else {
          trialRunning = true;
        }
      } else if (trialCounter > 0L) {
        stopMillis = lastCheckMillis;
        trialCounter--;
        trialRunning = true;
      } else {
        trialRunning = false;
        stopMillis = lastCheckMillis;
      }
      // An ended trial zeroes both the counter and the state, so later calls take the last branch
      // and report false until either value is set again.
      if (!trialRunning) {
        trialCounter = 0L;
        trialState = 0;
      }
      store.putEntry(new ResourceKey(MessageTypes.trialState, Integer.valueOf(trialState)));
      store.putEntry(new IntLongPair(MessageTypes.lastCheckMillis, Long.valueOf(stopMillis)));
      store.putEntry(new IntLongPair(MessageTypes.trialCounter, Long.valueOf(trialCounter)));
      store.restoreState();
    }
    return trialRunning;
  }

  /**
   * When the current id is empty, the trial is reset but the id is not stored, so each later call
   * resets again while the id stays empty.
   */
  void resetIfAccountChanged() {
    String accountIdStored = store.getStringEntry(MessageTypes.accountId, TaggedValue.EMPTY).getText();
    String currentAccountId = wrapperContext.getEventType().getModel();
    // a different account resets the trial state and counter
    if (!accountIdStored.equals(currentAccountId)) {
      store.putEntry(new ResourceKey(MessageTypes.trialState, Integer.valueOf(0)));
      store.putEntry(new IntLongPair(MessageTypes.trialCounter, Long.valueOf(0L)));
      if (StringUtil.isNotEmpty(currentAccountId)) {
        store.putEntry(new TaggedValue(MessageTypes.accountId, currentAccountId));
      }
    }
  }

  public boolean hasEntitlement() {
    store.clearAll();
    // we retrieve the entitlement flag
    boolean entitled = store.getBooleanEntry(MessageTypes.entitlementGranted, StatusEntry.FAILURE).getValue();

    int pendingPurchaseCount = store.getIntPairEntry(MessageTypes.pendingPurchaseCount, ResourceKey.ZERO).getValue();
    int pendingRestoreCount = store.getIntPairEntry(MessageTypes.pendingRestoreCount, ResourceKey.ZERO).getValue();

    // Trial counting is used only when nothing else grants entitlement; for example, one pending
    // restore skips it and the method returns true.
    final boolean runInDrm = !entitled && pendingPurchaseCount == 0 && pendingRestoreCount == 0;

    if (runInDrm) {
      long freeTrialCounter = store.getFloatEntry(MessageTypes.trialCounter, IntLongPair.ZERO).getSecond();

      entitled = freeTrialCounter > 0L;

      try {
        store.putEntry(new StatusEntry(MessageTypes.entitlementGranted, Boolean.valueOf(entitled)));
      } catch (Exception e) {
        // A failure to save the flag returns false even when the counter would have granted
        // entitlement.
        return false;
      }
    }

    return entitled || pendingPurchaseCount > 0 || pendingRestoreCount > 0;
  }
}
