/*
 * Chooses how a game starts: a positive FREE_TRIAL_KEY setting, with ResourceKey.ZERO as default,
 * leads to the free-trial path, otherwise START_PURCHASED_GAME is dispatched.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperEvent;
import com.solsalor.wrapper3.interstitial.InterstitialController;
import java.util.List;

public class FreeTrialAction extends AbstractQueryHandler {
    public List startGameFlow(StartGameFlowAction message) {
        int fullAccess = host.getSettings().getIntPairEntry(Constants.FREE_TRIAL_KEY, ResourceKey.ZERO).getValue();
        if (fullAccess>0) {
            InterstitialController freeTrialController = InterstitialController.create(true, host);
            // An active interstitial controller is advanced instead of dispatching
            // START_FREE_TRIAL.
            if (freeTrialController.isActive()) {
                freeTrialController.advanceState();
            } else {
                host.getEventDispatcher().dispatchEvent(WrapperEvent.START_FREE_TRIAL);
            }
        } else {
            host.getEventDispatcher().dispatchEvent(WrapperEvent.START_PURCHASED_GAME);
        }
        return null;
    }

    /**
     * A message that is not a StartGameFlowAction fails the cast with ClassCastException; the
     * result is always null.
     */
    @Override
    public List handle(ActionHandler message) {
        return startGameFlow((StartGameFlowAction) message);
    }

}
