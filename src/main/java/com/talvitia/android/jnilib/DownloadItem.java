package com.talvitia.android.jnilib;

public class DownloadItem 
{
	// Element's filename.
	String			fileName;

	// Element's URL.
	String			url;

	// Where element is going to be saved.
	String			localPath;

	// Have we unpacked the file?
	boolean			unpacked;

	// Have we verified the file?
	boolean			verified;

	// Store an instance of the activity.
	final N3vDownloadActivity	activity;

	/**
	 * Both flags start false. The activity reference is fixed at construction.
	 */
	public DownloadItem(N3vDownloadActivity activity)
	{
		this.activity = activity;

		unpacked = false;
		verified = false;
	}
}
