package com.talvitia.android.driver;

import android.view.animation.Animation;

/**
 * How a view is replaced: its own type, the type that undoes it (or null), and the animations
 * of the view coming in and the view going out.
 */
public interface Transition {
    Integer getType();

    Integer getNextType();

    Animation getShowAnimation();

    Animation getHideAnimation();
}
