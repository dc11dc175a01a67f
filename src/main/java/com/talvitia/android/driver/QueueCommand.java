package com.talvitia.android.driver;

import java.util.List;

public class QueueCommand extends AbstractQueryHandler
{


    /**
     * Shows the current screen again through the page manager and never returns a result list.
     */
    public List process( EmptyRequest queueItem )
    {
        host.getPageManager().clear();
        return null;
    }

    // Forwards the generic action to the typed handler.
    @Override
    public List handle(ActionHandler action )
    {
        return process( (EmptyRequest) action );
    }


}
