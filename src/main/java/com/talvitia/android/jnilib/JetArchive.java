/*
 * Reads a .jet archive from disk through a RandomAccessFile. readFileVersion parses only the
 * header. unpack parses the header, then walks the blocks and extracts each file entry into a
 * target directory with N3vFileUtil.writeBytesToFile. ArchiveHeader, Block and JetEntry each read
 * from the same open file, so the file position is shared state that every read advances in turn.
 */
package com.talvitia.android.jnilib;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JetArchive
{
	static public final int MAX_PATH = 260;

	// --------------------------------------------------------------------------------------------
	File archiveFile;

	// --------------------------------------------------------------------------------------------
	JetArchive(File file)
	{
		archiveFile = file;
	}

	// --------------------------------------------------------------------------------------------
	final int readLittleEndianInt(RandomAccessFile file) throws IOException
	{
		// Assembles four bytes as little-endian: bytes 01 02 00 00 give 0x0201 = 513. A short read
		// returns 0, which a caller cannot tell apart from a stored zero.
		byte[] bytes = new byte[4];
		if (file.read(bytes, 0, bytes.length) == bytes.length)
		{
			return
					((bytes[3] & 0xff) << 24) |
					((bytes[2] & 0xff) << 16) |
					((bytes[1] & 0xff) << 8) |
					((bytes[0] & 0xff));
		} else
		{
			return 0;
		}
	}

	// --------------------------------------------------------------------------------------------
	String readString(RandomAccessFile file, int length) throws IOException
	{
		// Decodes with the platform default charset; a short read yields an empty string instead
		// of a partial one.
		byte[] bytes = new byte[length];
		if (file.read(bytes, 0, bytes.length) == bytes.length)
		{
			return new String(bytes);
		} else
		{
			return new String("");
		}
	}

	// --------------------------------------------------------------------------------------------
	protected int readFileVersion()
	{
		try (RandomAccessFile file = new RandomAccessFile(archiveFile, "r"))
		{
			final ArchiveHeader header = new ArchiveHeader(this);
			if (header.read(file))
			{
				return header.version;
			}
		}
		catch(IOException exception)
		{
			System.out.println("readFileVersion exception: \"" + exception.toString() + "\" occured while accessing " + archiveFile.getAbsolutePath());
		}

		// -1 means the file could not be opened or its header was not accepted.
		return -1;
	}

	
	// --------------------------------------------------------------------------------------------
	// This routine unpacks a *.jet file to target. For large packs, this can be a time consuming
	// process so inProgressVal is updated with the fraction of the archive read so far.
	protected boolean unpack(File target, FloatValue inProgressVal)
	{
		// Sanity check
		try 
		{
			// The mkdirs result is ignored, so an existing directory is fine; only a thrown
			// exception aborts the unpack.
			target.mkdirs();
		}
		catch(Exception exception)
		{
			System.out.println("N3vJetArchive.unpack() Exception " +
					            exception.toString() +
					            ", thrown while making target directory for jar file unpack.");			
			return false;
		}
		
		try (RandomAccessFile file = new RandomAccessFile(archiveFile, "r"))
		{
			ArchiveHeader header = new ArchiveHeader(this);
			boolean isReading = true;
			float size = file.length();

			if (header.read(file))
			{
				while (isReading)
				{
					Block block = new Block(this);
					// A block accepted as "FIL " is followed by an entry record and then
					// compressedSize raw bytes, which writeBytesToFile copies from the current
					// file position.
					if (block.read(file, "FIL "))
					{
						JetEntry entry = new JetEntry(this);
						if (entry.read(file))
							{N3vFileUtil.writeBytesToFile(file, target, entry.path, entry.compressedSize);}
					} else
					{
						// Any other block ends the walk unless it is an "IDX " block, which is
						// skipped by seeking to its end.
						isReading = block.matchesHeader("IDX ");
						block.seekEnd(file);
					}

					// Fraction of the file consumed so far, e.g. 5,000 of 20,000 bytes gives 0.25;
					// size is a float so the division is not integer division.
					if (inProgressVal != null) inProgressVal.scale = ( file.getFilePointer() / size );
				}

				if (inProgressVal != null) inProgressVal.scale = 1f;

				return true;
			}
		}
		catch(IOException exception)
		{
			System.out.println("unpack exception: \"" + exception.toString() + "\" occured while accessing " + archiveFile.getAbsolutePath());
		}

		return false;
	}
};
