/*
 * Adapts the static VunglePub API to InterstitialService. setup stores the context, app id,
 * placement and reporter, initialises the SDK and registers the event listener. show records the
 * requested placement for that listener before displaying the ad.
 */
package com.solsalor.wrapper3.interstitial;

import android.content.Context;

import com.vungle.sdk.VunglePub;

public class VungleService implements InterstitialService {
  
  private static final String TAG = InterstitialService.class.getSimpleName();
  
  private Context context;
  
  private String appId;
  
  private String placement;
  
  private EventReporter reporter;
  
  /**
   * Written by show and read by VungleEventListener; it is volatile so that a callback on another
   * thread sees the latest write.
   */
  volatile String currentPlacement;
  
  @Override
  public void init() {
    // Uses the values stored by setup, so setup must run first or both arguments are null.
    VunglePub.init(context, appId);
  }
  
  @Override
  public void setup(Context context, String appId, String placement, EventReporter reporter) {
    this.context = context;
    this.appId = appId;    
    this.placement = placement;
    this.reporter = reporter;
    VunglePub.init(context, appId);
    VunglePub.setEventListener(new VungleEventListener(this, reporter, placement));
  }
  
  @Override
  public boolean isAvailable(String placement) {
    boolean isAvailable = VunglePub.isVideoAvailable();
    if (!isAvailable) {
      // Logs this service's configured placement as the category and the caller's placement as the
      // label.
      reporter.logEvent(this.placement, "NoVideo", placement, System.currentTimeMillis());
    }
    return isAvailable;
  }
  
  @Override
  public void pause() {
    VunglePub.onPause();
  }
  
  @Override
  public void show(String placement) {
    currentPlacement = placement;
    VunglePub.displayAdvert();
  }

  @Override
  public void resume() {
    VunglePub.onResume();
  }

  @Override
  public boolean isAdapterFor(String adsClass) {
    // Matches only this exact class name.
    return "com.vungle.sdk.VungleAdvert".equals(adsClass);
  }

  @Override
  public void loadServices() {
  }
}
