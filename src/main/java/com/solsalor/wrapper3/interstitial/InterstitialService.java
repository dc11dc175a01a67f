/*
 * The contract for one interstitial ad backend: configured by setup, started by init, checked with
 * isAvailable before show, and paused and resumed with its host.
 */
package com.solsalor.wrapper3.interstitial;

import android.content.Context;

public interface InterstitialService {  
  
  void init();
  
  void setup(Context context, String appId, String placement, EventReporter reporter);

  boolean isAvailable(String placement);      

  void pause();  

  void show(String placement);  

  void resume();  
  
  boolean isAdapterFor(String adsClass);
  
  void loadServices();
  
}
