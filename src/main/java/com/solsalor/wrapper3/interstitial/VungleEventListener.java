/*
 * Listens to Vungle playback callbacks and reports a mostly watched video as a Click event,
 * labelled with the placement the service last showed; the start and end callbacks do nothing.
 */
package com.solsalor.wrapper3.interstitial;

import com.vungle.sdk.VunglePub;

class VungleEventListener implements VunglePub.EventListener {

  final VungleService service;
  private final EventReporter reporter;
  private final String placement;

  VungleEventListener(VungleService service, EventReporter reporter, String placement) {
    this.service = service;
    this.reporter = reporter;
    this.placement = placement;
  }

  @Override
  public void onVungleAdStart() {
  }

  @Override
  public void onVungleView(final double secondsVideoWatched, final double totalVideoDuration) {
    // counts as a click once at least 80% of the video was watched
    if (secondsVideoWatched / totalVideoDuration >= 0.8) {
      reporter.logEvent(placement, "Click", service.currentPlacement, System.currentTimeMillis());
    }
  }

  @Override
  public void onVungleAdEnd() {
  }
}
