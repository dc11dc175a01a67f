/*
 * Combines several ad backends behind one InterstitialService. setup, through loadServices, reads
 * the slot count from settings; for each slot it instantiates the configured class by reflection
 * and sets it up with one shared EventReporter. init, pause and resume go to every loaded service,
 * while isAvailable picks the first available one and show plays only on that choice, so
 * isAvailable must come before show.
 */
package com.solsalor.wrapper3.interstitial;

import android.content.Context;

import com.solsalor.wrapper3.Wrapper;
import com.talvitia.android.driver.Constants;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.IntPair;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.TaggedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InterstitialManager implements InterstitialService {

  private static final String TAG = InterstitialService.class.getSimpleName();

  private Wrapper host;

  private List services = new ArrayList();

  /**
   * Set by the latest isAvailable call and read by show; it stays null until some service reports
   * availability.
   */
  private InterstitialService activeService = null;
  
  public InterstitialManager(Wrapper host) {
    this.host = host;
  }

  /**
   * Reads the ad class, app id and placement for whichever slot loadServices selected last.
   */
  private void createService(EventReporter reporter) {
    DataStore settings = host.getSettings();
    String adsClass = settings.getStringEntry(Constants.ADS_CLASS, TaggedValue.EMPTY).getText();
    String appId = settings.getStringEntry(Constants.ADS_APP_ID, TaggedValue.EMPTY).getText();
    String placement = settings.getStringEntry(Constants.ADS_PLACEMENT, TaggedValue.EMPTY).getText();
    Object service = null;
    try {
      // The class needs an accessible no-argument constructor; if loading or creating it fails,
      // service stays null and this slot adds nothing.
      Class cls = Class.forName(adsClass);
      service = cls.newInstance();
    } catch (Exception e) {
      
    }
    if (service != null) {
      InterstitialService adsService = (InterstitialService) service;
      adsService.setup(host.getContext(), appId, placement, reporter);
      services.add(adsService);
    }
  }

  /**
   * Reaches only services from the latest loadServices, so setup has to run first.
   */
  public void init() {
    for (Iterator iter = services.iterator(); iter.hasNext();) {
      InterstitialService service = (InterstitialService) iter.next();
      service.init();
    }
  }
  
  @Override
  public void setup(Context context, String appId, String placement, EventReporter reporter) {
    loadServices();
  }


  @Override
  public boolean isAvailable(String placement) {
    // Services are asked in load order and the search stops at the first yes, so later services
    // are not queried.
    for (Iterator iter = services.iterator(); iter.hasNext();) {
      InterstitialService service = (InterstitialService) iter.next();
      boolean isAvailable = service.isAvailable(placement);
      if (isAvailable) {
        activeService = service;
        return true;
      }
    }
    activeService = null;
    return false;
  }

  @Override
  public void pause() {
    for (Iterator iter = services.iterator(); iter.hasNext();) {
      InterstitialService service = (InterstitialService) iter.next();
      service.pause();
    }
  }
  
  @Override
  public void show(String placement) {
    if (activeService != null) {
      activeService.show(placement);
    }
  }

  @Override
  public void resume() {
    for (Iterator iter = services.iterator(); iter.hasNext();) {
      InterstitialService service = (InterstitialService) iter.next();
      service.resume();
    }
  }
  
  public boolean isAdapterFor(String adsClass) {
    boolean result = false;
    // The loop keeps going after a match; the result is true if any service claims the class.
    for (Iterator iter = services.iterator(); iter.hasNext();) {
      InterstitialService service = (InterstitialService) iter.next();
      if (service.isAdapterFor(adsClass)) {
        result = true;
      }
    }
    return result;
  }

  public void loadServices() {
    DataStore settings = host.getSettings();
    int numAds = settings.getIntPairEntry(Constants.ADS_COUNT, ResourceKey.ZERO).getValue();
    // A new list replaces earlier services, so calling setup again does not add to them.
    services = new ArrayList();
    EventReporter reporter = new EventReporter(host);
    // A count of zero or less leaves the list empty, which makes isAvailable return false.
    for (int index = 0; index < numAds; index++) {
      // select the ad slot whose settings are read next
      settings.putEntry(new IntPair(Integer.valueOf(Constants.MSG_10FF0004), Integer.valueOf(index)));
      createService(reporter);
    }
  }
}
