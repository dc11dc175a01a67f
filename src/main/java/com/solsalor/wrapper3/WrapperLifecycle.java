/*
 * Holds the activity, launch intent and pending class name that the event handler gives it, and
 * acts on them for resume, relaunch, finish and exit. setActivity must come first for launchIntent
 * or relaunchIntent to use the stored intent. Without it, launchIntent falls back to the package
 * prefix plus ".FlexionActivity" and relaunchIntent does nothing. The tracker decides whether a
 * resume starts the pending class, and it supplies the activities to finish on exit.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class WrapperLifecycle implements ActivityLifecycleHandler {

    private static final String FLEXION_ACTIVITY_SUFFIX = ".FlexionActivity";
    private Wrapper wrapper;
    private Activity activity;
    private Intent intent;
    private String pendingClassName;
    private ActivityTracker tracker;

    public WrapperLifecycle(Wrapper wrapper, ActivityTracker tracker) {
        this.wrapper = wrapper;
        this.tracker = tracker;
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#handleResume()
     */
    @Override
    public void handleResume() {
        // The pending class starts only when no activity is tracked, but the stored activity is
        // finished in either case.
        if (!tracker.hasActivities()) {
            wrapper.getLauncher().startActivityByName(pendingClassName);
        }

        finishActivity();
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#setActivity(android.app.Activity)
     */
    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.intent = activity.getIntent();
        // Clears all flags on the activity's intent, so later launches of it carry none;
        // relaunchIntent sets its one flag on a copy.
        intent.setFlags(0);
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#setActivityName(java.lang.String)
     */
    @Override
    public void setActivityName(String activityName) {
        this.pendingClassName = activityName;
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#finishTrackedActivities()
     */
    @Override
    public void finishTrackedActivities() {
        // Iterates the list from getActivities, which ActivityTrackerImpl returns as a copy. A
        // failure to finish one activity does not stop the rest.
        for (Activity trackedActivity : (List<Activity>) tracker.getActivities()) {
            try {
                wrapper.getLauncher().finishActivity(trackedActivity);
            } catch (Exception e) {
            }
        }
        // Unlike removeActivity in ActivityTrackerImpl, clearing dispatches no IN_GAME_EXIT.
        tracker.clear();
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#launchIntent()
     */
    @Override
    public void launchIntent() {
        if (intent != null) {
            wrapper.getLauncher().startActivity(intent);
        } else {
            // For example, a prefix "p" gives the class name "p.FlexionActivity".
            wrapper.getLauncher().startActivityByName(wrapper.getPackagePrefix() + FLEXION_ACTIVITY_SUFFIX);
        }
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#finishActivity()
     */
    @Override
    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#clearActivity()
     */
    @Override
    public void clearActivity() {
        // Keeps the intent and pending class name, so launchIntent and relaunchIntent still work
        // afterwards.
        activity = null;
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#killProcess()
     */
    @Override
    public void killProcess() {
        // Kills the current process by its own pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /* (non-Javadoc)
     * @see com.solsalor.wrapper3.ActivityLifecycleHandler#relaunchIntent()
     */
    @Override
    public void relaunchIntent() {
        if (intent != null) {
            // The copy leaves the stored intent's flags cleared. setFlags replaces every flag
            // rather than adding one.
            final Intent temp = new Intent(intent);
            temp.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            wrapper.getLauncher().startActivity(temp);
        }
    }
}
