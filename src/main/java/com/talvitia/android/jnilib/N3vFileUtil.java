/*
 * Static file helpers for creating, copying and deleting files. Most copies go through
 * FileChannel.transferFrom. copyStream instead streams in 8 KB chunks, reporting progress and
 * honouring cancellation through a CopyProgress. writeBytesToFile extracts a slice of an open
 * RandomAccessFile for JetArchive.unpack. Deletion walks directory trees depth-first through
 * deleteRecursively.
 */
package com.talvitia.android.jnilib;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

// --------------------------------------------------------------------------------------------
public class N3vFileUtil
{
	public static String LOG_TAG = "N3vFileUtil";
	
	public static void makeParentDirs(File out)
	{
		if (!out.exists())
		{
			File parent = out.getParentFile();
			parent.mkdirs();
		}
	}
	
	public static void copyFile( File srFile, File dtFile ) throws IOException
	{
		if ( !dtFile.exists() ) dtFile.createNewFile();
		
		FileChannel inChannel = null, outChannel = null;
		try
		{
			inChannel = new FileInputStream(srFile).getChannel();
		    outChannel = new FileOutputStream(dtFile).getChannel();
			   
		    // Copies inChannel.size() bytes into the destination starting at offset 0; closing
		    // both channels in finally also closes the streams they came from.
		    outChannel.transferFrom(inChannel, 0, inChannel.size());
		}
		finally
		{
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();			
		}
	}

	public static void copyStreamToFile( FileInputStream srStream, File dtFile ) throws IOException
	{
		ensureFileExists(dtFile);
		
		FileChannel inChannel = null, outChannel = null;
		try
		{
		 	// The caller's stream ends up closed too, because its channel is closed in finally.
		 	inChannel = srStream.getChannel();
		    outChannel = new FileOutputStream(dtFile).getChannel();
			   
		    outChannel.transferFrom(inChannel, 0, inChannel.size());
		}
		finally
		{
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();			
		}
	}

	
	
	public static void writeBytesToFile(RandomAccessFile srRandFile, File dtFilePath, String dtFileName, int nBytes) throws IOException
	{
		File fileDEST = new File(dtFilePath, dtFileName);

		// The separator is appended so that a sibling such as /data/target2 cannot pass the prefix
		// test for /data/target. An entry name like ../x resolves outside the base and is rejected
		// before any file is created.
		String basePath = dtFilePath.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		if (!fileDEST.getCanonicalPath().startsWith(basePath))
			throw new IOException("Entry path is outside of target directory: " + dtFileName);

		ensureFileExists(fileDEST);
		
		FileChannel inChannel = null, outChannel = null;
		try
		{
			// transferFrom reads from the channel's current position, which is shared with
			// srRandFile and advances by the bytes moved, leaving the archive positioned after the
			// entry. The input channel is not closed here because closing it would close the
			// caller's RandomAccessFile.
			inChannel = srRandFile.getChannel();
			outChannel = new FileOutputStream(fileDEST).getChannel();
			    
			outChannel.transferFrom(inChannel, 0, nBytes);
		}
		finally
		{
			if (outChannel != null)
				outChannel.close();			
		}
	}
	
	public static void deleteDirectoryContents(String path)
	{
		File file = new File(path);
		if (!file.exists())
			return;

		// Only the children are removed; the directory itself is kept, and a path that is a plain
		// file is left untouched.
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			if (files != null)
			{
				for (File child : files)
				{
					deleteRecursively(file.getAbsolutePath(), child.getName());
				}
			}
		}
	}

	public static void deleteRecursively(String parent, final String child)
	{
		File file = new File(parent, child);
		if (!file.exists())
			return;

		if (file.isDirectory())
		{
			// Children are removed before the directory because File.delete refuses a non-empty
			// directory; listFiles returns null on an I/O error.
			File[] files = file.listFiles();
			if (files != null)
			{
				for (File childsChild : files)
				{
					deleteRecursively(file.getAbsolutePath(), childsChild.getName());
				}
			}
		}

		file.delete();
	}
	
	public static boolean copyStream(InputStream srIn, File dtFile, CopyProgress progress) throws FileNotFoundException
	{
		boolean result = false;
		ensureFileExists(dtFile);
		byte[] buffer = new byte[8192];
		BufferedInputStream bis = new BufferedInputStream(srIn, 8192);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dtFile), 8192);

		boolean cancelled = false;
		int bytesCopied, totalBytes;
		try
		{
			// available() only estimates the remaining length; if it throws, 1 is used as the
			// divisor.
			totalBytes = srIn.available();
		}
		catch (IOException e)
		{
			totalBytes = 1;
		}
		bytesCopied = 0;

		try
		{
			for (int bytesRead; (bytesRead = bis.read(buffer, 0, 8192)) != -1;)
			{
				bos.write(buffer, 0, bytesRead);
				bytesCopied += bytesRead;

				if (progress != null)
				{
					progress.progress = (float) bytesCopied / (float) totalBytes;
					// Cancellation is checked after each chunk is written: the loop breaks, the
					// streams close in finally, and the partial file is deleted below.
					if (progress.cancelled)
					{
						Log.e(LOG_TAG, "Request to cancel copying of " + dtFile.getName());
						cancelled = true;
						break;
					}
				}
			}
			bos.flush();
			result = true;
		} catch (Exception e)
		{
			Log.e(LOG_TAG, "Exception copying file: " + dtFile.getName(), e);
		} finally
		{
			try
			{
				bos.close();
			} catch (IOException e2)
			{
				Log.e(LOG_TAG, "Exception closing output file in copyFile", e2);
			}
			try
			{
				bis.close();
			} catch (IOException e)
			{
				Log.e(LOG_TAG, "Exception closing input file in copyFile", e);
			}
		}

		if (cancelled)
		{
			Log.e(LOG_TAG, "Deleting partially copied file: " + dtFile.getName());
			dtFile.delete();
		}

		return result;
	}
		
	public static void ensureFileExists(File file)
	{
		if (!file.exists())
		{
			File parent = file.getParentFile();
			// Missing parent directories are created first; a failed createNewFile is only logged,
			// not thrown.
			parent.mkdirs();
			try
			{
				file.createNewFile();
			} 
			catch (IOException e)
			{
				Log.e(LOG_TAG,"N3vFileUtil.mkdirsAndFile Exception when creating empty file: ",e);
			}
		}
	}

	public static void deletePath(String filePath)
	{
		File file = new File(filePath);

		// Unlike deleteDirectoryContents, this removes the named path itself along with everything
		// under it.
		String parent = file.getParentFile().getAbsolutePath();
		String child = file.getName();

		N3vFileUtil.deleteRecursively(parent, child);
	}
}
// --------------------------------------------------------------------------------------------
