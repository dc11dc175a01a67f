package com.talvitia.android.driver;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Horizontal slide pair of 250 ms each. Show enters from the left and hide leaves to the right.
 */
public class SlideRightAnimations implements Transition {

    private final TranslateAnimation slideInFromLeft;
    private final TranslateAnimation slideOutToRight;
    private static final int ANIMATION_DURATION_MS=250;

    public SlideRightAnimations() {
        // X moves from one parent width to the left (-1.0) to its place (0), and Y stays put.
        slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInFromLeft.setDuration(ANIMATION_DURATION_MS);
        slideInFromLeft.setFillAfter(true);
        // With fill-after enabled, the view keeps its end position, so a hidden view stays off to
        // the right.
        slideInFromLeft.setFillEnabled(true);
        // X moves from its place to one parent width to the right (1.0).
        slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutToRight.setDuration(ANIMATION_DURATION_MS);
        slideOutToRight.setFillAfter(true);
        slideOutToRight.setFillEnabled(true);
    }

    @Override
    public Integer getType() {
        return Constants.SLIDE_IN_ANIMATION_ID;
    }

    @Override
    public Integer getNextType() {
        return Constants.SLIDE_OUT_ANIMATION_ID;
    }

    @Override
    public Animation getShowAnimation() {
        // The same instances are returned on every call and are shared by all callers.
        return slideInFromLeft;
    }

    @Override
    public Animation getHideAnimation() {
        return slideOutToRight;
    }
}
