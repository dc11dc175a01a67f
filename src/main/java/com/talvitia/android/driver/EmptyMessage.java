package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;

/**
 * Message with no payload: nothing is read or written, so only its code identifies it.
 */
public class EmptyMessage extends AbstractAction
{

    public EmptyMessage(  )
    {
    }

    /**
     * The properties map is ignored.
     */
    public EmptyMessage( Map properties )
    {
    }

    /**
     * Return the specific code which identifies the current action.
     *
     * @return corresponding identifier
     */
    @Override
    public final Integer getCode()
    {
        return MessageTypes.EMPTY_MESSAGE;
    }

    /**
     * This message carries no data, so nothing is read.
     *
     * @param inputStream stream containing information to be parsed.
     */
    @Override
    public void readFrom( DataInputStream inputStream )
    {
    }

    /**
     * This message carries no data, so nothing is written.
     *
     * @param outputStream destination of current bean.
     */
    @Override
    public void writeTo( DataOutputStream outputStream )
    {
    }

    @Override
    public Version getCategory()
    {
        return Version.V3_3_2;
    }
}
