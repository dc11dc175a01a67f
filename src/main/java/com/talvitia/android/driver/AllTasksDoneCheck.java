/*
 * Extends MainThreadRunner, so compute reads the tree's pendingContainers on the main thread, and
 * the answer comes back boxed as a Boolean.
 */
package com.talvitia.android.driver;

import android.app.Activity;

/**
 * On the main thread: true when no container of the view tree waits to replace another.
 */
class AllTasksDoneCheck extends MainThreadRunner {

    final ViewTree tree;

    AllTasksDoneCheck(ViewTree tree, Activity activity) {
        super(activity);
        this.tree = tree;
    }

    @Override
    public Object compute() {
        return Boolean.valueOf(tree.pendingContainers.isEmpty());
    }
}
