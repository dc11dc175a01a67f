package com.solsalor.wrapper3.interstitial;

import com.talvitia.android.driver.AbstractQueryHandler;
import com.talvitia.android.driver.ActionHandler;
import com.talvitia.android.driver.ProbeOne;

import java.util.List;

public class InterstitialDispatcher extends AbstractQueryHandler {

  @Override
  public List handle(ActionHandler action) {
    // Every action is treated as an ProbeOne; other types fail this cast.
    return process((ProbeOne)action);
  }
  
  public List process(ProbeOne request) {
    // Always returns null after initializing the controller.
    InterstitialController.initialize(host);
    return null;
  }

}
