package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SaveData extends AbstractAction
{
    public int recordId;
    public String name;
    public int level;
    public String title;
    public int count;

    public int score;
    public long timestamp;

    /**
     * Leaves every field at its default for readFrom to fill.
     */
    public SaveData()
    {
    }

    public SaveData(  int recordId, String name, int level, String title, int count, int score, long timestamp )
    {
        this.recordId = recordId;
        this.name = name;
        this.level = level;
        this.title = title;
        this.count = count;
        this.score = score;
        this.timestamp = timestamp;
    }

    /**
     * Return the specific code which identifies the current action.
     *
     * @return corresponding identifier
     */
    @Override
    public final Integer getCode()
    {
        return MessageTypes.SAVE_DATA;
    }

    /**
     * Method in charge to read the information into this bean.
     *
     * @param inputStream stream containing information to be parsed.
     * @throws java.io.IOException if is not possible to read information from the stream
     */
    @Override
    public void readFrom( DataInputStream inputStream ) throws IOException
    {
        // Fields are read in exactly the order writeTo writes them. Reordering either method alone
        // corrupts every record that crosses the stream.
        recordId = inputStream.readInt();
        name = inputStream.readUTF();
        level = inputStream.readInt();
        title = inputStream.readUTF();
        count = inputStream.readInt();
        score = inputStream.readInt();
        timestamp = inputStream.readLong();
    }

    /**
     * Method in charge to write the information of this bean to the specified output stream.
     *
     * @param outputStream destination of current bean.
     * @throws IOException if is not possible to write information into the stream.
     */
    @Override
    public void writeTo( DataOutputStream outputStream ) throws IOException
    {
        // name and title must be non-null and encode to at most 65535 bytes, or writeUTF throws.
        outputStream.writeInt( recordId );
        outputStream.writeUTF( name );
        outputStream.writeInt( level );
        outputStream.writeUTF( title );
        outputStream.writeInt( count );
        outputStream.writeInt( score );
        outputStream.writeLong(  timestamp );
    }

    @Override
    public Version getCategory()
    {
        return Version.V3_0_0;
    }
}
