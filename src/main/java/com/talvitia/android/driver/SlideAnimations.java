package com.talvitia.android.driver;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Vertical slide of 250 ms: the new view comes up from below while the old one leaves upwards.
 */
public class SlideAnimations implements Transition {
    private static final int ANIMATION_DURATION_MS = 250;

    private final TranslateAnimation slideUp;
    private final TranslateAnimation slideOut;

    public SlideAnimations() {
        slideUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideUp.setDuration(ANIMATION_DURATION_MS);
        slideOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        slideOut.setDuration(ANIMATION_DURATION_MS);
    }

    @Override
    public Integer getType() {
        return Constants.SLIDE_TRANSITION;
    }

    @Override
    public Integer getNextType() {
        return null;
    }

    @Override
    public Animation getShowAnimation() {
        return slideUp;
    }

    @Override
    public Animation getHideAnimation() {
        return slideOut;
    }
}
