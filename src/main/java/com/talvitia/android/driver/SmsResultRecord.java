package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SmsResultRecord extends AbstractAction
{
    public String name;
    public Integer level;
    /**
     * Starts at 0 because neither constructor sets it, so writeTo can unbox it before any read.
     */
    public Integer visits = Integer.valueOf( 0 );

    /**
     * Create an empty record instance.
     */
    public SmsResultRecord()
    {
    }

    /**
     * Create a record instance.
     *
     * @param name the name of the record
     * @param level the level of the record
     */
    public SmsResultRecord( String name, Integer level )
    {
        this.name = name;
        this.level = level;
    }

    /**
     * Return the specific code which identifies the current action.
     *
     * @return current instance identifier.
     */
    @Override
    public final Integer getCode()
    {
        return MessageTypes.USER_RECORD;
    }

    /**
     * Method in charge to read the information into this bean.
     *
     * @param inputStream stream containing information to be parsed.
     * @throws IOException if is not possible to read information from the stream.
     */
    @Override
    public void readFrom( DataInputStream inputStream ) throws IOException
    {
        // Wire order is level, name, visits, not the field order; writeTo must keep the same
        // order.
        this.level = Integer.valueOf( inputStream.readInt() );
        this.name = inputStream.readUTF();
        this.visits = Integer.valueOf( inputStream.readInt() );
    }

    /**
     * Method in charge to write the information of this bean to the specified output stream.
     *
     * @param outputStream destination of current bean.
     * @throws java.io.IOException if is not possible to write information into the stream.
     */
    @Override
    public void writeTo( DataOutputStream outputStream ) throws IOException
    {
        // level and name must be set before writing: a null level throws NullPointerException on
        // unboxing.
        outputStream.writeInt( this.level.intValue() );
        outputStream.writeUTF( this.name );
        outputStream.writeInt( visits.intValue() );
    }

    @Override
    public Version getCategory()
    {
        return Version.V3_2_0;
    }
}
