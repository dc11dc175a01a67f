package com.talvitia.android.driver;

import java.util.List;

public class HideLoadingHandler extends AbstractQueryHandler
{

    /**
     * Dismisses the host's notifier.
     *
     * @param close the action asking for the dismissal.
     * @return always {@code null}.
     */
    public List process( EmptyAction close )
    {
        host.getNotifier().hide();
        return null;
    }

    // Forwards the generic action to the typed handler.
    @Override
    public List handle(ActionHandler action )
    {
        // The cast throws ClassCastException for any action that is not an EmptyAction.
        return process( (EmptyAction) action );
    }
}
