/*
 * Carries one event's values and, when run, passes them as an ActionInfo to the host's menu
 * handler.
 */
package com.solsalor.wrapper3.interstitial;

import com.talvitia.android.driver.ActionInfo;

class ReportEventTask implements Runnable {

  final EventReporter reporter;
  final int slot;
  final String title;
  final String category;
  final String action;
  final String label;
  final long timestamp;

  ReportEventTask(EventReporter reporter, int slot, String title, String category, String action, String label, long timestamp) {
    this.reporter = reporter;
    this.slot = slot;
    this.title = title;
    this.category = category;
    this.action = action;
    this.label = label;
    this.timestamp = timestamp;
  }

  @Override
  public void run() {
    // All values were captured at construction, so settings changes made after logEvent do not
    // alter an event already queued.
    reporter.host.getMenuHandler().handle(new ActionInfo(slot, title, category, action, label, timestamp));
  }
}
