/*
 * Only declares operations, taking no parameters except the activity and its name; the state they
 * share and the order of calls are decided by the implementing class and its callers.
 */
package com.solsalor.wrapper3;

import android.app.Activity;

/**
 * The wrapper activity's life as the event handler drives it: the activity and the class to
 * start after it, finishes, relaunches and the process kill.
 */
public interface ActivityLifecycleHandler {

    void handleResume();

    void setActivity(Activity activity);

    void setActivityName(String activityName);

    void finishTrackedActivities();

    void launchIntent();

    void finishActivity();

    void clearActivity();

    void killProcess();

    void relaunchIntent();
}
