package com.solsalor.wrapper3.interstitial;

import com.talvitia.android.driver.AbstractQueryHandler;
import com.talvitia.android.driver.ActionHandler;
import com.talvitia.android.driver.ActionRequest;

import java.util.List;

public class InterstitialDispatcher extends AbstractQueryHandler {

  @Override
  public List process(ActionHandler action) {
    // Every action is treated as an ActionRequest; other types fail this cast.
    return process((ActionRequest)action);
  }
  
  public List process(ActionRequest request) {
    // Always returns null after initializing the controller.
    InterstitialController.initialize(host);
    return null;
  }

}
