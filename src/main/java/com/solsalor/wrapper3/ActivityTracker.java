/*
 * Declares a list of live activities with add, remove, emptiness and clear operations, plus a
 * resume notification; ActivityTrackerImpl implements it.
 */
package com.solsalor.wrapper3;

import android.app.Activity;

import java.util.List;

public interface ActivityTracker {

    public abstract List getActivities();

    public abstract boolean addActivity(Activity activity);

    public abstract boolean hasActivities();

    public abstract boolean onActivityResumed(Activity activity);

    public abstract void clear();

    public abstract boolean removeActivity(Activity activity);
}
