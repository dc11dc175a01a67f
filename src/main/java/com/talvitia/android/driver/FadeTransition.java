/*
 * Transition whose show animation is a one-second alpha fade-in and whose hide animation is a
 * matching fade-out.
 */
package com.talvitia.android.driver;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeTransition implements Transition {
    private static final int DURATION_MS = 1000;
    private final AlphaAnimation fadeIn;
    private final AlphaAnimation fadeOut;


    /**
     * Both animations are built once here, and the same instances are returned on every call.
     */
    public FadeTransition() {
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(DURATION_MS);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(DURATION_MS);
    }


    @Override
    public Integer getType() {
        return Constants.FADE_TRANSITION_TYPE;
    }


    @Override
    public Integer getNextType() {
        // Null means PageManager.toTransitionIds leaves this transition out when it builds the
        // next animation map.
        return null;
    }


    @Override
    public Animation getShowAnimation() {
        return fadeIn;
    }


    @Override
    public Animation getHideAnimation() {
        return fadeOut;
    }
}
