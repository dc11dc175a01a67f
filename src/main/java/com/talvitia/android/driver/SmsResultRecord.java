package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SmsResultRecord extends AbstractAction
{
    public String description;
    public Integer resultCode;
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
     * @param description the description of the SMS result
     * @param resultCode the result code of the SMS send
     */
    public SmsResultRecord( String description, Integer resultCode )
    {
        this.description = description;
        this.resultCode = resultCode;
    }

    /**
     * Return the specific code which identifies the current action.
     *
     * @return current instance identifier.
     */
    @Override
    public final Integer getCode()
    {
        return MessageTypes.SMS_RESULT_RECORD;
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
        // Wire order is resultCode, description, visits, not the field order; writeTo must keep
        // the same order.
        this.resultCode = Integer.valueOf( inputStream.readInt() );
        this.description = inputStream.readUTF();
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
        // resultCode and description must be set before writing: a null resultCode throws
        // NullPointerException on unboxing.
        outputStream.writeInt( this.resultCode.intValue() );
        outputStream.writeUTF( this.description );
        outputStream.writeInt( visits.intValue() );
    }

    @Override
    public Version getCategory()
    {
        return Version.V3_2_0;
    }
}
