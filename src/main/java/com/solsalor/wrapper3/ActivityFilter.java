/*
 * Holds a fixed, unmodifiable set of activity class names. When a listed activity resumes, the
 * event handler reports success without the entitlement check.
 */
package com.solsalor.wrapper3;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ActivityFilter {

    private static Set excludedActivities;

    static {
        final Set set = new HashSet();
        set.add("com.playw.menus.GamePause_240");
        excludedActivities = Collections.unmodifiableSet(set);
    }

    public boolean isExcluded(String activityName) {
        // This is an exact string match. A null name, which the handler passes when an activity
        // has no component name, returns false.
        return excludedActivities.contains(activityName);
    }
}
