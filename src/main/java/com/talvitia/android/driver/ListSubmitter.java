/*
 * Handles a list packet by passing its entries as a string array, with the packet's sequence, to
 * the service from the host's Google Play handler; process always returns null.
 */
package com.talvitia.android.driver;

import java.util.List;

public class ListSubmitter extends AbstractQueryHandler
{

    public List process( ListPacket listPacket )
    {
        List<String> entities = listPacket.entries;
        // Null or empty entry lists submit nothing.
        if ( entities != null && !entities.isEmpty() )
        {
            String [] data = entities.toArray( new String[entities.size()] );
            host.getGooglePlayHandler().getService().submit( listPacket.sequence, data );
        }
        return null;
    }

    // Forwards the generic action to the typed handler.
    @Override
    public List handle(ActionHandler action )
    {
        return process( (ListPacket) action );
    }
}
