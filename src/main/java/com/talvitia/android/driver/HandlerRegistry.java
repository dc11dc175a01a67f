/*
 * Maps transition type constants to transition objects created once in the constructor, so
 * getHandler gives every caller the same shared instance.
 */
package com.talvitia.android.driver;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {

    private final Map handlers;

    public HandlerRegistry() {
        handlers = new HashMap();

        handlers.put(Constants.FADE_TRANSITION, new FadeTransition());
        handlers.put(Constants.SLIDE_TRANSITION, new SlideAnimations());
        handlers.put(Constants.SLIDE_TRANSITION_3, new SlideRightAnimations());
        handlers.put(Constants.SLIDE_TRANSITION_2, new SlideLeftAnimations());
    }

    public Transition getHandler(Integer type) {
        // A type with no entry, including null, gives null rather than an exception.
        return (Transition) handlers.get(type);
    }
}
