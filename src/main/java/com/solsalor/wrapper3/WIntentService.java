/*
 * Runs a foreground IntentService that reads a delay in seconds from the incoming intent, waits
 * until that deadline and then dispatches FREE_TRIAL_EXPIRY through the shared wrapper's event
 * dispatcher. The destroyed flag is shared between the worker thread running onHandleIntent and
 * onDestroy. onDestroy can set that flag to cut the wait short and stop the dispatch. The wrapper
 * is fetched once at construction, so the settings read in onDestroy and the dispatcher used after
 * the wait belong to the same object.
 */
package com.solsalor.wrapper3;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.talvitia.android.driver.MessageTypes;
import com.talvitia.android.driver.ResourceKey;

/**
 * Foreground intent service that waits for the number of seconds given in the
 * intent extra and then dispatches the free trial expiry event, unless the
 * wait was cancelled in {@link #onDestroy()}.
 */
public final class WIntentService extends IntentService
{
    public static final String EXTRA_DELAY_SECONDS = "kiss";
    private static final String CHANNEL_ID = "trial";
    private Wrapper wrapper;
    
    /**
     * Written by onDestroy and polled by waitSeconds on the worker thread once per loop; it stays
     * false unless the check in onDestroy passes.
     */
    private boolean destroyed;
    
    public WIntentService()
    {
        this(WIntentService.class.getSimpleName());
    }
    
    public WIntentService(final String name)
    {
        super(name);
        this.wrapper = WrapperContextImpl.getInstance();
        destroyed = false;
    }
    
    private void waitSeconds(long seconds)
    {
        // The deadline is absolute, e.g. a delay of 30 gives now plus 30000 ms, so interrupted or
        // early-waking sleeps never stretch the total wait.
        long expiryMillis = System.currentTimeMillis() + 1000L * seconds;
        while (System.currentTimeMillis() < expiryMillis)
        {
            if (destroyed)
            {
                break;
            }
            
            try
            {
                // Sleeping one second at a time means a cancel from onDestroy is noticed within
                // about a second rather than after the full delay.
                Thread.sleep(1000l);
            }
            catch (InterruptedException ignored)
            {
                // oh well we'll just keep waiting then
            }
        }
    }
    
    private boolean isTrialExpired()
    {
        ResourceKey freeTrialExpiredKey = wrapper.getSettings().getIntPairEntry(MessageTypes.FREE_TRIAL_EXPIRED, ResourceKey.ZERO);
        // True only when the FREE_TRIAL_EXPIRED entry exists and its value is 0; a null entry
        // gives false, so the wait is left running.
        return freeTrialExpiredKey != null && freeTrialExpiredKey.getValue().intValue() == 0;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (isTrialExpired())
        {
            destroyed = true;
        }
    }
    
    /**
     * From API 26 a foreground service's notification needs a channel, and always an icon.
     */
    private Notification newNotification()
    {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26)
        {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(getApplicationInfo().labelRes),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(getApplicationInfo().icon).build();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The service goes to the foreground before the long wait starts; startForeground needs a
        // nonzero notification ID.
        startForeground(1, newNotification());
        
        // A missing extra reads as 0, and any delay of 0 or less skips both the wait and the
        // expiry event.
        final long delay = intent.getIntExtra(EXTRA_DELAY_SECONDS, 0);
        if (delay > 0)
        {
            waitSeconds(delay);
            // Checked again after the wait because waitSeconds also returns early once destroyed
            // is set.
            if (!destroyed)
            {
                wrapper.getEventDispatcher().dispatchEvent(WrapperEvent.FREE_TRIAL_EXPIRY);
            }
        }
    }
}
