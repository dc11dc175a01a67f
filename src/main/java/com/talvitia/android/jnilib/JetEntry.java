/*
 * Parses one fixed-size directory record of an archive: a 260-byte zero-padded path followed by
 * seven little-endian ints, read through the owning archive. read returns false and prints a
 * message when the path bytes come up short or an I/O error occurs.
 */
package com.talvitia.android.jnilib;

import java.io.IOException;
import java.io.RandomAccessFile;

class JetEntry
{
    final JetArchive owner;
    
    String path;
    int offset;
    int compressedSize;
    int uncompressedSize;
    int checksum;
    int flags;
    int modTime;
    int modDate;
    
    /**
     * Fixed width of the path field; a record always consumes this many bytes, whatever the path
     * length.
     */
    private static final int MAX_PATH = 260;
    
    JetEntry(JetArchive o)
    {
        owner = o;
    }
    
    boolean read(RandomAccessFile file)
    {
        boolean result = false;
        try
        {
            byte[] pathData = new byte[MAX_PATH];
            // A single read may return fewer bytes than requested, and anything other than exactly
            // 260 counts as failure.
            int nRead = file.read(pathData);
            if (nRead != MAX_PATH)
            {
                System.out.println("JetEntry::read Failed to read path name.");
            }
            else
            {
                // The path ends at the first zero byte, or spans all 260 bytes if there is none;
                // "a/b.txt" followed by zeros gives length 7.
                int strLen = 0;
                for (int i = 0; i < pathData.length; i++)
                {
                    if (pathData[i] == 0)
                        break;
                    ++strLen;
                }
                // Decoded with the platform default charset.
                path = new String(pathData, 0, strLen);
                offset = owner.readLittleEndianInt(file);
                compressedSize = owner.readLittleEndianInt(file);
                uncompressedSize = owner.readLittleEndianInt(file);
                checksum = owner.readLittleEndianInt(file);
                flags = owner.readLittleEndianInt(file);
                modTime = owner.readLittleEndianInt(file);
                modDate = owner.readLittleEndianInt(file);
                result = true;
            }
        }
        catch (IOException e)
        {
            System.out.println("JetEntry::read exception: \"" + e.toString());
        }
        return result;
    }
}
