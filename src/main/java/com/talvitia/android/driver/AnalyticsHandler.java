package com.talvitia.android.driver;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the analytics
 * 
 *
 */
public class AnalyticsHandler extends AbstractQueryHandler implements StateListener {
    
    @Override
    public int getCount() {
        return 0;
    }
    
    @Override
    public List handleEvent(ActionHandler ev) {
        // Any event that is not a DestinationPrefix throws ClassCastException here.
        return handleEvent((DestinationPrefix) ev);
    }
    
    public List handleEvent(DestinationPrefix evt) {
        // The progress indicator shown here is hidden only in onUpdate, not in this method.
        host.getProgress().show();
        List evts = new ArrayList(1);
        
        String trackingId = host.getStore().readString(Constants.TRACKING_ID_KEY).getText();
        Integer userId = host.getStore().readInteger(Constants.USER_ID_KEY).getValue();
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
        if (com.solsalor.wrapper3.e69b05f10e6347938a5128b09ef18e18.a()) {
            evt.appendField("MOACTIVATE_ORANGE="+evt.getTrackingId());
        }
      
        host.getTracker().track(d, evt.getEventId(), this);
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
                host.getSession().submit(new UserRecord2());
            } catch (com.solsalor.wrapper3.f362999436395a05243125112be fe) {
                // ignored
            }
        }
        host.getProgress().hide();
    }
    
    private void sendPurchaseRequest() {
        DataStore store = host.getStore();
        // The session flag is set and the pending item copied to the last-item key before sending,
        // so both persist even if the send fails.
        store.putFlag(new SettingKey(Constants.SESSION_FLAG_KEY, Boolean.valueOf(true)));
        String itemId = store.readText(Constants.PENDING_ITEM_KEY, TaggedValue.EMPTY).getText();
        store.putText(new TextSetting(Constants.LAST_ITEM_KEY, itemId));
        try {
            ServiceRequest data = ServiceFactory.create()
                    .withContext().withDevice().withUser().withLocale().withSession().withVersion().withTimestamp()
                    .withSignature().withType(Constants.SESSION_REQUEST).validate().build();
            host.getSession().send(null, data);
        } catch (com.solsalor.wrapper3.f362999436395a05243125112be fe) {
            // When the request cannot be built or sent, the controller is told to exit.
            host.getController().handle(com.solsalor.wrapper3.bccc4e5772420c8ab49cc20f354edf.EXIT);
        }
    }
    
    
    @Override
    public boolean isEnabled() {
        return true;
    }
}
