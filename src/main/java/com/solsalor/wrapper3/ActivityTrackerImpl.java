/*
 * Keeps one shared list of live activities and forwards their creation and resume to the wrapper's
 * event dispatcher. Adding skips duplicates but always dispatches WRAPPEE_ACTIVITY_CREATED and
 * returns the dispatcher's result. Removing matches by identity and dispatches IN_GAME_EXIT when
 * the list becomes empty.
 */
package com.solsalor.wrapper3;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTrackerImpl implements ActivityTracker {

    /**
     * Read once at construction, so WrapperContextImpl.getInstance must already return the
     * wrapper.
     */
    private Wrapper wrapper = WrapperContextImpl.getInstance();
    /**
     * Holds each activity at most once, because addActivity checks contains before adding.
     */
    private final List activities = new ArrayList();

    ActivityTrackerImpl() {

    }

    public static ActivityTrackerImpl getInstance() {
        return ActivityTrackerHolder.INSTANCE;
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityTracker#getActivities()
     */
    @Override
    public List getActivities() {
        // Returns a copy, so callers can iterate it while activities are added or removed.
        return new ArrayList(activities);
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityTracker#addActivity(android.app.Activity)
     */
    @Override
    public boolean addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }

        // Dispatches even when the activity was already listed, so repeated calls repeat the
        // event.
        return wrapper.getEventDispatcher().dispatchEvent(WrapperEvent.WRAPPEE_ACTIVITY_CREATED, activity);
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityTracker#hasActivities()
     */
    @Override
    public boolean hasActivities() {
        return !activities.isEmpty();
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityTracker#onActivityResumed(android.app.Activity)
     */
    @Override
    public boolean onActivityResumed(Activity activity) {
        return wrapper.getEventDispatcher().dispatchEvent(WrapperEvent.WRAPPEE_ACTIVITY_RESUMED, activity);
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityTracker#clear()
     */
    @Override
    public void clear() {
        activities.clear();
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityTracker#removeActivity(android.app.Activity)
     */
    @Override
    public boolean removeActivity(Activity activity) {
        // Searches by identity (==), not equals. pos stays -1 when the activity is not listed, and
        // then nothing is removed or dispatched.
        int pos = -1;
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) == activity) {
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            activities.remove(pos);

            if (activities.isEmpty()) {
                // Only the removal that empties the list dispatches, e.g. removing the last of two
                // activities after the first is gone.
                wrapper.getEventDispatcher().dispatchEvent(WrapperEvent.IN_GAME_EXIT);
            }
        }

        // Returns true whether or not anything was removed.
        return true;
    }
}
