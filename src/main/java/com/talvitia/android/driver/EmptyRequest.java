package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;

/**
 * Request with no payload; unlike EmptyMessage, its getCode is not final and it belongs to V3_0_0.
 */
public class EmptyRequest extends AbstractAction
{

    public EmptyRequest(  )
    {
    }

    /**
     * The properties map is ignored.
     */
    public EmptyRequest( Map properties )
    {
    }

    /**
     * Return the specific code which identifies the current action.
     *
     * @return corresponding identifier
     */
    @Override
    public Integer getCode()
    {
        return MessageTypes.EMPTY_REQUEST;
    }

    /**
     * This request carries no data, so nothing is read.
     *
     * @param inputStream stream containing information to be parsed.
     */
    @Override
    public void readFrom( DataInputStream inputStream )
    {
    }

    /**
     * This request carries no data, so nothing is written.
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
        return Version.V3_0_0;
    }
}
