/*
 * Reads and navigates length-prefixed chunks of an archive file. read consumes a 4-character tag
 * and a little-endian size, then records where the payload begins; seekStart and seekEnd jump to
 * the payload start or just past it. Errors are not thrown: each method prints to the console and
 * returns false, so callers must check every boolean.
 */
package com.talvitia.android.jnilib;

import java.io.IOException;
import java.io.RandomAccessFile;

class Block
{
    /**
     * The archive that supplies the string and integer readers, so byte order and string decoding
     * stay in one place.
     */
    final JetArchive owner;
    String header;
    int size;
    /**
     * File position of the first payload byte, 0 until read succeeds; seekEnd goes to offset +
     * size, so offset 8 and size 100 land at 108.
     */
    long offset;
    
    Block(JetArchive o)
    {
        owner = o;
        offset = 0;
    }
    
    boolean seekStart(RandomAccessFile file)
    {
        boolean result = true;
        try
        {
            file.seek(offset);
        }
        catch (IOException e)
        {
            System.out.println("Block::seekStart exception: \"" + e.toString());
            result = false;
        }
        return result;
    }
    
    boolean read(RandomAccessFile file, String expectedHeader)
    {
        boolean result = false;
        try
        {
            // header and size are assigned before the tag check, so they change even when read
            // returns false.
            header = owner.readString(file, 4);
            size = owner.readLittleEndianInt(file);
            offset = file.getFilePointer();
            if (!header.equals(expectedHeader))
            {
                System.out.println("Block::read invalid block header string.");
            }
            else
            {
                result = true;
            }
        }
        catch (IOException e)
        {
            System.out.println("Block::read exception: \"" + e.toString());
        }
        return result;
    }
    
    boolean matchesHeader(String hdr)
    {
        return header.equals(hdr);
    }

    boolean seekEnd(RandomAccessFile file)
    {
        boolean result = true;
        try
        {
            file.seek(offset + size);
        }
        catch (IOException e)
        {
            System.out.println("Block::seekEnd exception: \"" + e.toString());
            result = false;
        }
        return result;
    }
}
