package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

public class IndexEntry extends ChildrenEntry
{
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;

    public IndexEntry()
    {
    }

    public IndexEntry( Integer attachment, RangeEntry request, LinkedHashMap children, int index )
    {
        super( attachment, request, children );
        this.index = index;
    }

    /**
     * index is read after the parent's fields, mirroring writeTo; both methods must change
     * together.
     */
    @Override
    public void readFrom( DataInputStream indexStream ) throws IOException
    {
        super.readFrom( indexStream );
        index = indexStream.readInt();
    }

    @Override
    public void writeTo( DataOutputStream indexStream ) throws IOException
    {
        super.writeTo( indexStream );
        indexStream.writeInt( index );
    }

    /**
     * Type id 0 routes this entry to the linear layout factory in LayoutDispatcher.
     */
    @Override
    public Integer getTypeId()
    {
        return 0;
    }


    public int getIndex()
    {
        return index;
    }

    private int index;
}
