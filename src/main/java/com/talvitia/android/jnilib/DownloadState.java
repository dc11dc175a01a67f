/*
 * Mutable record of one download job and its unpack: source, target, version, checksum, byte
 * counts, status and progress. setFlags() resets the progress fields from the job flags.
 */
package com.talvitia.android.jnilib;

public class DownloadState {
	public String			label;
	public String			targetPath;
	public String			version;
	public String			checksum;
	public String			sourceUrl;
	
	// JobStatus flags
	public int				flags = 0;
	public int				downloadedBytes;
	public int				totalBytes;
	
	
	// Set when the job is finished in some way
	public boolean			finished;
	
	public DownloadStatus	status;

	public float			progressPercent;

	public boolean			unpacked;

	public boolean			downloadDone;

	public FloatValue		unpackProgress = new FloatValue();
	
	DownloadState()
	{
		flags = 0;
		finished = false;
		status = DownloadStatus.DS_Undefined;
		progressPercent = 0;
		unpacked = false;
		downloadDone = false;
		unpackProgress.scale = 0.0f;
	}

	/**
	 * Without FLAG_DOWNLOAD, the job counts as already successful at 100%; with it, the job is
	 * pending at 0%. Likewise, without FLAG_UNPACK, unpacked and downloadDone are both true and
	 * unpack progress is 100.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
		
		if ((flags & N3vDownloadService.FLAG_DOWNLOAD) != 0) 
		{
			finished = false;
			status = DownloadStatus.DS_Undefined;
			progressPercent = 0;
		} 
		else
		{
			finished = true;
			status = DownloadStatus.DS_Successful;
			progressPercent = 100;
		}

		if ((flags & N3vDownloadService.FLAG_UNPACK) != 0) 
		{
			unpacked = false;
			downloadDone = false;
			unpackProgress.scale = 0;
		} 
		else
		{
			unpacked = true;
			downloadDone = true;
			unpackProgress.scale = 100;
		}
	}
}
