package com.solsalor.wrapper3.interstitial;

import com.talvitia.android.driver.ActionInfo;

class ReportEventTask implements Runnable {

  final EventReporter reporter;
  final int slot;
  final String placement;
  final String action;
  final String adId;
  final String source;
  final long timestamp;

  /**
   * logEvent passes tab title, category, action and label positionally into placement, action,
   * adId and source.
   */
  ReportEventTask(EventReporter reporter, int slot, String placement, String action, String adId, String source, long timestamp) {
    this.reporter = reporter;
    this.slot = slot;
    this.placement = placement;
    this.action = action;
    this.adId = adId;
    this.source = source;
    this.timestamp = timestamp;
  }

  @Override
  public void run() {
    reporter.host.getMenuHandler().handle(new ActionInfo(slot, placement, action, adId, source, timestamp));
  }
}
