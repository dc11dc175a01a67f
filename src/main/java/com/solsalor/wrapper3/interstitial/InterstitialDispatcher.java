package com.solsalor.wrapper3.interstitial;

import com.talvitia.android.driver.AbstractQueryHandler;
import com.talvitia.android.driver.ActionHandler;
import com.talvitia.android.driver.InterstitialInitAction;

import java.util.List;

public class InterstitialDispatcher extends AbstractQueryHandler {

  @Override
  public List handle(ActionHandler action) {
    // Every action is treated as an InterstitialInitAction; other types fail this cast.
    return process((InterstitialInitAction)action);
  }
  
  public List process(InterstitialInitAction request) {
    // Always returns null after initializing the controller.
    InterstitialController.initialize(host);
    return null;
  }

}
