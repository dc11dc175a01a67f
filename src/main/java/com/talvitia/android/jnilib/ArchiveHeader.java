/*
 * Reads the header through the owning JetArchive's helpers; version stays -1 unless read returns
 * true.
 */
package com.talvitia.android.jnilib;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The start of a .ja archive: the tag "JET " and the archive's version as a little-endian int.
 */
class ArchiveHeader
{
	static final String TAG = "JET ";

	final JetArchive owner;
	int version = -1;

	ArchiveHeader(JetArchive o)
	{
		owner = o;
	}

	/**
	 * False for a file that is too short or does not start with the tag.
	 */
	boolean read(RandomAccessFile file) throws IOException
	{
		// The length test runs only after the tag matched, and it stops readLittleEndianInt from
		// reading past the end.
		if (!TAG.equals(owner.readString(file, 4)) || file.length() - file.getFilePointer() < 4)
		{
			return false;
		}
		version = owner.readLittleEndianInt(file);
		return true;
	}
}
