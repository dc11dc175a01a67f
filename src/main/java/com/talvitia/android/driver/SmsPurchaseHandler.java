package com.talvitia.android.driver;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a purchase by premium SMS
 * 
 *
 */
public class SmsPurchaseHandler extends AbstractQueryHandler implements StateListener {
    
    @Override
    public int getCount() {
        return 0;
    }
    
    @Override
    public List handle(ActionHandler ev) {
        // Any event that is not a DestinationPrefix throws ClassCastException here.
        return handleEvent((DestinationPrefix) ev);
    }
    
    public List handleEvent(DestinationPrefix evt) {
        // The progress indicator shown here is hidden only in onUpdate, not in this method.
        host.getNotifier().show();
        List evts = new ArrayList(1);
        
        String trackingId = host.getSettings().getString(Constants.TRACKING_ID_KEY).getText();
        Integer userId = host.getSettings().getIntPair(Constants.USER_ID_KEY).getValue();
        TrackingEvent event = new TrackingEvent(
                evt.prefix, trackingId, userId  
        );
        
        try  {
            trackEvent(evt.dest, event);
        } catch (Exception ex) {
            // tracking failures are ignored
        }
        
        // Always an empty list; nothing is added to evts.
        return evts;
    }
    
    /**
     * Sends the event out to the tracker
     * @param d  The destination + value
     * @param evt The actual event class
     */
    private void trackEvent(String d, TrackingEvent evt) {
        // The tracking id field is appended only when this check returns true.
        if (com.solsalor.wrapper3.TestModeFlag.isTestMode()) {
            evt.appendField("MOACTIVATE_ORANGE="+evt.getTrackingId());
        }
      
        host.getParentWrapper().track(d, evt.getEventId(), this);
    }
    
    @Override
    public void onUpdate(SmsResultCode newState, SmsResultCode previousState) {
        // A failed result starts a purchase request; a successful one submits a user record. The
        // progress indicator is hidden on both paths.
        if (!newState.success) {
            sendPurchaseRequest();
        }
        else {
            try {
                host.getMenuHandler().open(new SmsResultRecord(newState.description, Integer.valueOf(newState.code)));
            } catch (com.solsalor.wrapper3.ErrorCodeException fe) {
                // ignored
            }
        }
        host.getNotifier().hide();
    }
    
    private void sendPurchaseRequest() {
        DataStore store = host.getSettings();
        // The session flag is set and the pending item copied to the last-item key before sending,
        // so both persist even if the send fails.
        store.putEntry(new StatusEntry(Constants.SESSION_FLAG_KEY, Boolean.valueOf(true)));
        String itemId = store.getStringEntry(Constants.PENDING_ITEM_KEY, TaggedValue.EMPTY).getText();
        store.putEntry(new IndexedTaggedValue(Constants.LAST_ITEM_KEY, itemId));
        try {
            FlagStore data = new ViewLayoutBuilder().hideHeader().useSingleContainer().getSession()
                    .getItem(Constants.SESSION_REQUEST).asDataSource().getConfig();
            host.getAdHandler().resolve(null, data);
        } catch (com.solsalor.wrapper3.ErrorCodeException fe) {
            // When the request cannot be built or sent, the controller is told to exit.
            host.getEventDispatcher().dispatchEvent(com.solsalor.wrapper3.WrapperEvent.EXIT);
        }
    }
    
    
    @Override
    public boolean isEnabled() {
        return true;
    }
}
