/*
 * Turns ad events into host reports: each logEvent call reads the current report slot and title
 * from the host's settings, then queues a ReportEventTask that the host activity runs on its UI
 * thread.
 */
package com.solsalor.wrapper3.interstitial;

import com.solsalor.wrapper3.Wrapper;
import com.talvitia.android.driver.Constants;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.TaggedValue;

public class EventReporter {
  
  final Wrapper host;
  
  public EventReporter(Wrapper host) {
    this.host = host;
  }

  public void logEvent(String category, String action, String label, long timestamp) {
    int slot = host.getSettings().getIntPairEntry(Constants.REPORT_SLOT, ResourceKey.ZERO).getValue();
    String title = host.getSettings().getStringEntry(Constants.REPORT_TITLE, TaggedValue.EMPTY).getText();
    // The slot and title are fixed when logEvent is called, not when the queued task later runs.
    host.getActivity().runOnUiThread(new ReportEventTask(this, slot, title, category, action, label, timestamp));
  }
}
