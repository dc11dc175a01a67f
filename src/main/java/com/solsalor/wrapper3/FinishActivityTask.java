/*
 * Runnable that finishes the Activity it was built with when run, and keeps the launcher that
 * created it alongside.
 */
package com.solsalor.wrapper3;

import android.app.Activity;

class FinishActivityTask implements Runnable {

  final UiThreadLauncher owner;
  final Activity activity;

  FinishActivityTask(UiThreadLauncher owner, Activity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.getComponentName() != null) {
    }
    activity.finish();
  }
}
