package com.talvitia.android.driver;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Both animations are built once and shared by every caller.
 */
public class SlideLeftAnimations implements Transition
{
    private static final int ANIMATION_DURATION_MS = 250;

    private final TranslateAnimation slideIn;

    private final TranslateAnimation slideOut;


    public SlideLeftAnimations(  )
    {

        // Moves in from one parent width to the right to its resting place over 250 ms.
        this.slideIn =
                new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f );
        slideIn.setDuration( ANIMATION_DURATION_MS );
        slideIn.setFillAfter( true );
        slideIn.setFillEnabled( true );

        // Moves out one parent width to the left; fill-after keeps the view there once the
        // animation ends.
        this.slideOut =
                new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f );
        slideOut.setDuration( ANIMATION_DURATION_MS );
        slideOut.setFillAfter( true );
        slideOut.setFillEnabled( true );
    }

    @Override
    public Integer getType()
    {
        return MessageTypes.SLIDE_IN;
    }

    @Override
    public Integer getNextType()
    {
        return MessageTypes.SLIDE_OUT;
    }

    @Override
    public Animation getShowAnimation()
    {
        return slideIn;
    }

    @Override
    public Animation getHideAnimation()
    {
        return slideOut;
    }
}
