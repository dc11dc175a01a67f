package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

public class LinearLayoutEntry extends ChildrenEntry
{
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutEntry()
    {
    }

    public LinearLayoutEntry( Integer id, RangeEntry range, LinkedHashMap children, int orientation )
    {
        super( id, range, children );
        this.orientation = orientation;
    }

    /**
     * orientation is read after the parent's fields, mirroring writeTo; both methods must change
     * together.
     */
    @Override
    public void readFrom( DataInputStream stream ) throws IOException
    {
        super.readFrom( stream );
        orientation = stream.readInt();
    }

    @Override
    public void writeTo( DataOutputStream stream ) throws IOException
    {
        super.writeTo( stream );
        stream.writeInt( orientation );
    }

    /**
     * Type id 0 routes this entry to the linear layout factory in LayoutDispatcher.
     */
    @Override
    public Integer getTypeId()
    {
        return 0;
    }


    public int getOrientation()
    {
        return orientation;
    }

    private int orientation;
}
